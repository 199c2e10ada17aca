package com.appsflyer.plugin;

import android.app.Activity;

public class AppsFlyerPluginCore {

    private static final AppsFlyerPluginCore INSTANCE = new AppsFlyerPluginCore();

    // the game's activity
    public Activity activity;
    // true once the game says its scripts are ready
    public boolean gameInitSuccess = false;

    public static AppsFlyerPluginCore getInstance() {
        return INSTANCE;
    }
}
