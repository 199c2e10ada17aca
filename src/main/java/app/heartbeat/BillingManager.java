/*
 * Reads product ids from the manifest meta-data and asks StoreClient for in-app and subscription
 * details and for owned purchases of each type. It posts four lists on the EventBus in this order:
 * in-app details, subscription details, unconsumed in-app purchases, subscriptions. The bus
 * delivers on the main looper in posting order, so PurchaseEventHandler receives them later and in
 * that sequence. Each init call builds new lists. A missing or empty meta-data value still posts
 * an empty details list.
 */
package app.heartbeat;

import android.text.TextUtils;

import com.appsflyer.AppContextHolder;
import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.AppUtils;
import event.EventBus;
import event.EventType;
import store.StoreClient;

// Asks the store for the products named in the manifest and for the owned purchases, and posts the four lists
public class BillingManager {

    // comma-separated product ids in the manifest's meta-data
    public static final String META_IAP_IDS = "billing_iap_ids";
    public static final String META_SUBSCRIBE_IDS = "billing_subscribe_ids";

    private static BillingManager instance;

    /**
     * Created lazily without locking, so first use belongs on one thread.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void init() {
        EventBus bus = EventBus.getInstance();
        bus.post(EventType.BILLING_IAP_DETAILS, queryDetails(StoreClient.INAPP, META_IAP_IDS));
        bus.post(EventType.BILLING_SUBSCRIBE_DETAILS, queryDetails(StoreClient.SUBS, META_SUBSCRIBE_IDS));

        // Every owned in-app purchase counts as unconsumed here, and only its product id and order
        // id are kept.
        List<BillingIapUnconsumedItem> unconsumed = new ArrayList<>();
        for (StoreClient.Purchase purchase : StoreClient.queryPurchases(StoreClient.INAPP)) {
            BillingIapUnconsumedItem item = new BillingIapUnconsumedItem();
            item.id = purchase.productId;
            item.orderId = purchase.orderId;
            unconsumed.add(item);
        }
        bus.post(EventType.BILLING_IAP_UNCONSUMED, unconsumed);

        List<BillingSubscriptionItem> subscriptions = new ArrayList<>();
        for (StoreClient.Purchase purchase : StoreClient.queryPurchases(StoreClient.SUBS)) {
            BillingSubscriptionItem item = new BillingSubscriptionItem();
            item.id = purchase.productId;
            item.expireTime = purchase.expireTime;
            subscriptions.add(item);
        }
        bus.post(EventType.BILLING_SUBSCRIBE_UPDATED, subscriptions);
    }

    private List<BillingItemDetails> queryDetails(String type, String metaName) {
        String ids = AppUtils.getMetaData(AppContextHolder.getContext(), metaName);
        List<BillingItemDetails> details = new ArrayList<>();
        // With no ids the store is not queried, and the caller still posts the empty list.
        if (TextUtils.isEmpty(ids)) {
            return details;
        }
        // Ids are split on commas exactly as written, so "a,b" asks for a and b, while "a, b" asks
        // for "a" and " b".
        for (StoreClient.Product product : StoreClient.queryProducts(type, Arrays.asList(ids.split(",")))) {
            BillingItemDetails item = new BillingItemDetails();
            item.id = product.id;
            item.type = product.type;
            item.price = product.price;
            item.originalPrice = product.originalPrice;
            details.add(item);
        }
        return details;
    }
}
