// Stand-in for the attribution SDK's type (the attribution SDK is not served here).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
