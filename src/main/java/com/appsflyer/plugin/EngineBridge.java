/*
 * Leaves the transport to a subclass's sendMessage and builds the four billing messages on top of
 * it. Each message names the engine method and carries the list as JSON from GameSdk's shared
 * Gson; an empty list is sent as "[]".
 */
package com.appsflyer.plugin;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.GameSdk;

import java.util.List;

// The bridge that carries the SDK's news to the game's engine
public abstract class EngineBridge {

    /**
     * Receives the engine method name and one string parameter; ApiRegistry also calls it directly
     * for ad news.
     */
    protected abstract void sendMessage(String methodName, String param);

    public void onBillingIapItemDetails(List<BillingItemDetails> items) {
        sendMessage("onBillingIapItemDetails", GameSdk.getGson().toJson(items));
    }

    public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> items) {
        sendMessage("onBillingIapUnconsumedItemUpdated", GameSdk.getGson().toJson(items));
    }

    public void onBillingSubscribeItemDetails(List<BillingItemDetails> items) {
        sendMessage("onBillingSubscribeItemDetails", GameSdk.getGson().toJson(items));
    }

    public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> items) {
        sendMessage("onBillingSubscribeUpdated", GameSdk.getGson().toJson(items));
    }
}
