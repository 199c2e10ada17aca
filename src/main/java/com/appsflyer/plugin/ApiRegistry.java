/*
 * Holds the one EngineBridge the game registers. Each ad callback becomes a sendMessage call named
 * after it, with the ad's entry as the parameter. GameActionHandler uses send for server frames.
 * Until setBridge runs, every message is dropped rather than queued.
 */
package com.appsflyer.plugin;

// Hands the SDK's ad news to the game's registered bridge
public class ApiRegistry {

    private static final ApiRegistry INSTANCE = new ApiRegistry();

    private EngineBridge bridge;

    public static ApiRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the bridge, and passing null stops delivery.
     */
    public void setBridge(EngineBridge bridge) {
        this.bridge = bridge;
    }

    public EngineBridge getBridge() {
        return bridge;
    }

    /**
     * methodName is what the engine receives as the method to call, so changing a wrapper's string
     * changes the name the engine sees.
     */
    public void send(String methodName, String param) {
        if (bridge != null) {
            bridge.sendMessage(methodName, param);
        }
    }

    public void onRewardedVideoAdPlayStart(String entry) {
        send("onRewardedVideoAdPlayStart", entry);
    }

    public void onRewardedVideoAdPlayClicked(String entry) {
        send("onRewardedVideoAdPlayClicked", entry);
    }

    public void onReward(String entry) {
        send("onReward", entry);
    }

    public void onRewardedVideoAdClosed(String entry) {
        send("onRewardedVideoAdClosed", entry);
    }

    public void onInterstitialAdShow(String entry) {
        send("onInterstitialAdShow", entry);
    }

    public void onInterstitialAdClicked(String entry) {
        send("onInterstitialAdClicked", entry);
    }

    public void onInterstitialAdClose(String entry) {
        send("onInterstitialAdClose", entry);
    }

    public void onBannerShow(String entry) {
        send("onBannerShow", entry);
    }

    public void onBannerClicked(String entry) {
        send("onBannerClicked", entry);
    }

    public void onBannerClose(String entry) {
        send("onBannerClose", entry);
    }
}
