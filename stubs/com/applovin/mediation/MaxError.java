// Stand-in for the mediation ad SDK's type (the ad SDK is not served here).
package com.applovin.mediation;

public interface MaxError {
    String getAdLoadFailureInfo();
}
