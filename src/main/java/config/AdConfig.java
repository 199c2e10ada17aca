/*
 * Reads the interstitial_interval_seconds entry of the mediation metadata as an int.
 */
package config;

import com.appsflyer.MediationSdk;

import java.util.Map;

public class AdConfig {

    public static final String INTERSTITIAL_INTERVAL = "interstitial_interval_seconds";

    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    // 0 without mediation metadata
    public int getInterstitialIntervalSeconds() {
        Map<String, String> metaData = MediationSdk.getMetaData();
        if (metaData == null || metaData.get(INTERSTITIAL_INTERVAL) == null) {
            return 0;
        }
        // Also returns 0 when the key is missing. A value "30" gives 30, and a non-numeric value
        // throws NumberFormatException.
        return Integer.parseInt(metaData.get(INTERSTITIAL_INTERVAL));
    }
}
