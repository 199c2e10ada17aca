/*
 * Relays plugin messages to a Unity object through UnitySendMessage. Each billing callback becomes
 * a JSON array string sent under a fixed method name. Until the plugin core reports the game
 * initialized, sends are dropped with an error log.
 */
package unity;

import android.util.Log;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.EngineBridge;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public class UnityEventBridge extends EngineBridge {
    /**
     * Receiver object name passed to UnitySendMessage; the Unity side needs an object with this
     * name to receive any message.
     */
    private final String targetName = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void sendMessage(String methodName, String param) {
        if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        UnityPlayer.UnitySendMessage(targetName, methodName, param);
    }

    @Override
    public void onBillingIapItemDetails(List<BillingItemDetails> items) {
        // Each callback serializes its list and sends it even when serialization failed, in which
        // case the parameter is an empty string.
        String json = serializeItemDetails(items);
        sendMessage(StringDecoder.decode(new byte[]{}, ""), json);
    }

    @Override
    public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> items) {
        String json = serializeUnconsumedItems(items);
        sendMessage(StringDecoder.decode(new byte[]{}, ""), json);
    }

    @Override
    public void onBillingSubscribeItemDetails(List<BillingItemDetails> items) {
        // Shares serializeItemDetails with onBillingIapItemDetails; only the decoded method name
        // sent differs.
        String json = serializeItemDetails(items);
        sendMessage(StringDecoder.decode(new byte[]{}, ""), json);
    }

    @Override
    public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> items) {
        String json = serializeSubscriptions(items);
        sendMessage(StringDecoder.decode(new byte[]{}, ""), json);
    }


    private String serializeItemDetails(List<BillingItemDetails> list) {
        try {
            JSONArray array = new JSONArray();
            // Each object is added as its toString() text, not as a nested object. Two items give
            // ["{...}","{...}"], so the receiver must parse every element a second time.
            for (BillingItemDetails item : list) {
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(new byte[]{}, ""), item.id);
                json.put(StringDecoder.decode(new byte[]{}, ""), item.type);
                json.put(StringDecoder.decode(new byte[]{}, ""), item.price);
                json.put(StringDecoder.decode(new byte[]{}, ""), item.originalPrice);
                array.put(json.toString());
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    private String serializeUnconsumedItems(List<BillingIapUnconsumedItem> list) {
        try {
            JSONArray array = new JSONArray();
            // Only the id and order id are kept for each unconsumed purchase, in the same
            // one-string-per-element layout.
            for (BillingIapUnconsumedItem item : list) {
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(new byte[]{}, ""), item.id);
                json.put(StringDecoder.decode(new byte[]{}, ""), item.orderId);
                array.put(json.toString());
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    private String serializeSubscriptions(List<BillingSubscriptionItem> list) {
        try {
            JSONArray array = new JSONArray();
            // Each subscription contributes its id and expiry time; an empty list gives "[]".
            for (BillingSubscriptionItem item : list) {
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(new byte[]{}, ""), item.id);
                json.put(StringDecoder.decode(new byte[]{}, ""), item.expireTime);
                array.put(json.toString());
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
