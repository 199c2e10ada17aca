/*
 * Looks up the current Adjust attribution's network in the mediation metadata under the prefix
 * plus that name and caches the result. getInterstitialProbability returns the cache, which is 100
 * until onAttributionChanged runs or whenever no entry matches.
 */
package config;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.appsflyer.MediationSdk;

import java.util.Map;

// The interstitial's show probability (percent) for the attribution's network
public class AttributionManager {

    // followed by the network's name in the mediation metadata
    public static final String INTERSTITIAL_PROBABILITY = "interstitial_probability_";

    private static final AttributionManager INSTANCE = new AttributionManager();

    private double interstitialProbability = 100;

    public static AttributionManager getInstance() {
        return INSTANCE;
    }

    public double getInterstitialProbability() {
        return interstitialProbability;
    }

    public void onAttributionChanged() {
        AdjustAttribution attribution = Adjust.getAttribution();
        Map<String, String> metaData = MediationSdk.getMetaData();
        String probability = null;
        if (attribution != null && metaData != null) {
            // For a network named Organic the key is "interstitial_probability_Organic"; the match
            // is exact, case included.
            probability = metaData.get(INTERSTITIAL_PROBABILITY + attribution.network);
        }
        // A value "25" gives 25.0. A non-numeric value throws NumberFormatException before the
        // field is set, so the old value stays.
        interstitialProbability = probability == null ? 100 : Double.parseDouble(probability);
    }
}
