/*
 * Passes the Adjust SDK the app token and the stored attribution listener. The listener must be
 * set before init, which reads it at that moment.
 */
package com.appsflyer;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnAttributionChangedListener;

public class AdjustSdk {

    private static OnAttributionChangedListener attributionListener;

    public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    public static void init(Application app, String appToken) {
        Adjust.init(app, appToken, attributionListener);
    }
}
