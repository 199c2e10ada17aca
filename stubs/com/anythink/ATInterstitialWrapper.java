// Stand-in for the ad network's interstitial (the ad SDK is not served here).
package com.anythink;

import android.app.Activity;

public class ATInterstitialWrapper extends ATAdWrapper {

    public ATInterstitialWrapper(String unitId, Activity activity) {
        super(unitId);
    }
}
