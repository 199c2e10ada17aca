/*
 * Checks the three engine bridges through the shared ApiRegistry. Each bridge forwards a callback
 * to its engine's entry point only after the core reports the game as initialised, and the
 * Cocos2dx bridge also requires the core's activity to be a Cocos2dxActivity. The engine-side
 * lists are static, so the tests that read them clear them first.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.BillingItemDetails;
import com.appsflyer.plugin.ApiRegistry;
import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.EngineBridge;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import android.app.Activity;

import cocos.CocosEventBridge;
import laya.LayaEventBridge;
import layaair.game.browser.ConchJNI;
import unity.UnityEventBridge;

public class EngineBridgesTest extends SdkTestBase {

    private final AppsFlyerPluginCore core = AppsFlyerPluginCore.getInstance();
    private final ApiRegistry registry = ApiRegistry.getInstance();

    @Test
    public void bridgesSendToTheirEnginesOnceTheGameIsReady() {
        // A Cocos2dxActivity is set so that the Cocos2dx bridge is allowed to send in this test.
        core.activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        EngineBridge[] bridges = {new UnityEventBridge(), new CocosEventBridge(), new LayaEventBridge()};
        // Each bridge receives one call before the game is ready, tagged early, and one after,
        // tagged level; only the level calls may arrive.
        for (boolean ready : new boolean[]{false, true}) {
            core.gameInitSuccess = ready;
            for (EngineBridge bridge : bridges) {
                registry.setBridge(bridge);
                registry.onReward(ready ? "level" : "early");
            }
        }
        // Deliveries are checked only after the main looper has run what the bridges queued.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // target names and script text are hidden strings: empty here
        assertEquals(1, UnityPlayer.messages.size());
        // A message array holds the target, the method and the parameter, in that order.
        assertEquals("[, onReward, level]", java.util.Arrays.toString(UnityPlayer.messages.get(0)));
        // The script-based engines receive the method name and the parameter joined with no
        // separator.
        assertEquals("[onRewardlevel]", Cocos2dxJavascriptJavaBridge.scripts.toString());
        assertEquals("[onRewardlevel]", ConchJNI.scripts.toString());
    }

    @Test
    public void cocosSendsNothingFromAnActivityOfAnotherKind() {
        core.activity = Robolectric.buildActivity(Activity.class).setup().get();
        core.gameInitSuccess = true;
        // Cleared because the list is static and the previous test may have filled it.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        registry.setBridge(new CocosEventBridge());
        registry.onReward("level");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(Cocos2dxJavascriptJavaBridge.scripts.isEmpty());
    }

    @Test
    public void unityBillingCallbacksSendTheirListsAsJson() {
        core.gameInitSuccess = true;
        // Cleared so that index 0 is this test's message.
        UnityPlayer.messages.clear();
        BillingItemDetails item = new BillingItemDetails();
        item.id = "coins_100";
        item.price = "$0.99";
        item.originalPrice = "$1.99";
        new UnityEventBridge().onBillingIapItemDetails(Collections.singletonList(item));
        // every field's key is a hidden string: the last one written stays
        assertEquals("[\"{\\\"\\\":\\\"$1.99\\\"}\"]", UnityPlayer.messages.get(0)[2]);
    }
}
