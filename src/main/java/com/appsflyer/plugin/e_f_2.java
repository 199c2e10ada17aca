package com.appsflyer.plugin;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.GameSdk;

import java.util.List;

// The bridge that carries the SDK's news to the game's engine
public abstract class e_f_2 {

    protected abstract void w_f(String methodName, String param);

    public void onBillingIapItemDetails(List<BillingItemDetails> items) {
        w_f("onBillingIapItemDetails", GameSdk.getGson().toJson(items));
    }

    public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> items) {
        w_f("onBillingIapUnconsumedItemUpdated", GameSdk.getGson().toJson(items));
    }

    public void onBillingSubscribeItemDetails(List<BillingItemDetails> items) {
        w_f("onBillingSubscribeItemDetails", GameSdk.getGson().toJson(items));
    }

    public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> items) {
        w_f("onBillingSubscribeUpdated", GameSdk.getGson().toJson(items));
    }
}
