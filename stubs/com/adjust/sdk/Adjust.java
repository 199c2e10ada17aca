// Stand-in for the attribution SDK (not served here): after init the install is organic and has
// an ad id made on this device; changeAttribution tells the listener of a new network.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Adjust {

    private static OnAttributionChangedListener listener;
    private static AdjustAttribution attribution;
    private static String adid;

    public static void init(Context context, String appToken, OnAttributionChangedListener attributionListener) {
        listener = attributionListener;
        adid = UUID.randomUUID().toString().replace("-", "");
        changeAttribution("Organic");
    }

    public static void changeAttribution(String network) {
        AdjustAttribution changed = new AdjustAttribution();
        changed.network = network;
        attribution = changed;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAttributionChanged(changed);
            }
        });
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return adid;
    }
}
