/*
 * Keeps the publish key and logs a publish_init event carrying it through Events, which queues the
 * frame until a socket is open.
 */
package com.appsflyer;

import android.app.Application;

import com.appsflyer.events.Events;

import java.util.HashMap;
import java.util.Map;

public class PublishSdk {

    private static String appKey;

    public static void init(Application app, String publishAppKey) {
        appKey = publishAppKey;
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", appKey);
        Events.log("publish_init", params);
    }
}
