// Stand-in for the ad network's rewarded video (the ad SDK is not served here): rewards each show.
package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAdWrapper extends ATAdWrapper {

    private static final Map<String, ATRewardVideoAdWrapper> INSTANCES = new HashMap<>();

    public static ATRewardVideoAdWrapper getInstance(String unitId, Activity activity) {
        if (!INSTANCES.containsKey(unitId)) {
            INSTANCES.put(unitId, new ATRewardVideoAdWrapper(unitId));
        }
        return INSTANCES.get(unitId);
    }

    private ATRewardVideoAdWrapper(String unitId) {
        super(unitId);
    }

    @Override
    void onShown() {
        ((MaxRewardedAdListener) listener).onUserRewarded(this, new MaxReward() {
        });
    }
}
