/*
 * Seeds one owned consumable purchase in the store stub, then initialises the SDK. It checks that
 * the game's bridge receives four billing callbacks in a fixed order: in-app details, subscription
 * details, the unconsumed purchase and an empty subscription list.
 */
package sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import store.StoreClient;

public class BillingJobTest extends SdkTestBase {

    @Test
    public void productsAndOwnedPurchasesReachTheGame() throws Exception {
        // The purchase is seeded before initSdk so the startup purchase query finds it.
        StoreClient.addPurchase(new StoreClient.Purchase("coins_100", "order-1", StoreClient.INAPP, 0));
        initSdk();
        assertEquals("[onBillingIapItemDetails|[{\"id\":\"coins_100\",\"type\":\"inapp\",\"price\":\"$0.99\",\"originalPrice\":\"$0.99\"},"
                        + "{\"id\":\"coins_500\",\"type\":\"inapp\",\"price\":\"$3.99\",\"originalPrice\":\"$4.99\"}], "
                        + "onBillingSubscribeItemDetails|[{\"id\":\"vip_month\",\"type\":\"subs\",\"price\":\"$4.99\",\"originalPrice\":\"$4.99\"}], "
                        + "onBillingIapUnconsumedItemUpdated|[{\"id\":\"coins_100\",\"orderId\":\"order-1\"}], "
                        + "onBillingSubscribeUpdated|[]]",
                bridged.toString());
    }
}
