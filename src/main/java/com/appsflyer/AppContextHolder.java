/*
 * Holds the Application given to init for code that has no Context. getContext returns null until
 * init runs.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
