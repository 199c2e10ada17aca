/*
 * Stores the map given to init. When initSdk runs, it copies the three unit ids from that map into
 * the rewarded, interstitial and banner singletons. init must come first, or initSdk does nothing.
 * AdConfig and AttributionManager read further keys from the same map.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;

import com.appsflyer.ad.AppsFlyerBanner;
import com.appsflyer.ad.AppsFlyerInterstitial;
import com.appsflyer.ad.AppsFlyerRewarded;

import java.util.Map;

// Keeps the mediation metadata: the ad unit ids and the interstitial rules
public class MediationSdk {

    public static final String REWARDED_UNIT_ID = "rewarded_unit_id";
    public static final String INTERSTITIAL_UNIT_ID = "interstitial_unit_id";
    public static final String BANNER_UNIT_ID = "banner_unit_id";

    private static Map<String, String> metaData;

    public static void init(Application app, Map<String, String> mediationMetaData) {
        // The map is kept by reference, so later changes by the caller show through.
        metaData = mediationMetaData;
    }

    public static Map<String, String> getMetaData() {
        return metaData;
    }

    public static void initSdk(Activity activity) {
        if (metaData == null) {
            return;
        }
        // A missing key sets a null unit id, and AppsFlyerBanner.init then logs an error and
        // creates no ad.
        AppsFlyerRewarded.getInstance().setUnitId(metaData.get(REWARDED_UNIT_ID));
        AppsFlyerInterstitial.getInstance().setUnitId(metaData.get(INTERSTITIAL_UNIT_ID));
        AppsFlyerBanner.getInstance().setUnitId(metaData.get(BANNER_UNIT_ID));
    }
}
