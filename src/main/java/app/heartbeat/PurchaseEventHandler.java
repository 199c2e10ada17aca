/*
 * Registers for the four billing event types and forwards each list to the current EngineBridge's
 * matching method, which sends it as JSON. The bridge is looked up at each delivery, so lists that
 * arrive before setBridge are dropped, not queued.
 */
package app.heartbeat;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.plugin.ApiRegistry;
import com.appsflyer.plugin.EngineBridge;

import java.util.List;

import event.EventBus;
import event.EventListener;
import event.EventType;

// Hands BillingManager's lists to the game's bridge
public class PurchaseEventHandler implements EventListener {

    private static PurchaseEventHandler instance;

    public static PurchaseEventHandler getInstance() {
        if (instance == null) {
            instance = new PurchaseEventHandler();
        }
        return instance;
    }

    /**
     * Calling init twice registers twice, because EventBus keeps duplicates, and each list is then
     * forwarded twice.
     */
    public void init() {
        EventBus bus = EventBus.getInstance();
        bus.register(this, EventType.BILLING_IAP_DETAILS);
        bus.register(this, EventType.BILLING_IAP_UNCONSUMED);
        bus.register(this, EventType.BILLING_SUBSCRIBE_DETAILS);
        bus.register(this, EventType.BILLING_SUBSCRIBE_UPDATED);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEvent(EventType eventType, Object data) {
        // Without a bridge the list is lost, and BillingManager does not post it again.
        EngineBridge bridge = ApiRegistry.getInstance().getBridge();
        if (bridge == null) {
            return;
        }
        // The casts rely on each event type carrying the list type BillingManager posts under it.
        // Other event types are ignored.
        switch (eventType) {
            case BILLING_IAP_DETAILS:
                bridge.onBillingIapItemDetails((List<BillingItemDetails>) data);
                break;
            case BILLING_IAP_UNCONSUMED:
                bridge.onBillingIapUnconsumedItemUpdated((List<BillingIapUnconsumedItem>) data);
                break;
            case BILLING_SUBSCRIBE_DETAILS:
                bridge.onBillingSubscribeItemDetails((List<BillingItemDetails>) data);
                break;
            case BILLING_SUBSCRIBE_UPDATED:
                bridge.onBillingSubscribeUpdated((List<BillingSubscriptionItem>) data);
                break;
        }
    }
}
