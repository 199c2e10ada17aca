/*
 * Forwards a method name and string parameter from the native plugin into the Cocos JavaScript
 * runtime. It builds a script string and evaluates it on the engine's GL thread, but only after
 * the plugin core reports the game initialized.
 */
package cocos;

import android.util.Log;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.EngineBridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import strings.StringDecoder;

public class CocosEventBridge extends EngineBridge {
    private final String targetName = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void sendMessage(String methodName, String param) {
        // Until the core reports success, each message is logged and dropped rather than queued.
        if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        final String jsCode = StringDecoder.decode(new byte[]{}, "") + methodName + StringDecoder.decode(new byte[]{}, "") + param + StringDecoder.decode(new byte[]{}, "");

        // Only a Cocos2dxActivity can schedule GL work; with any other activity type the call
        // silently does nothing.
        if (AppsFlyerPluginCore.getInstance().activity instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) AppsFlyerPluginCore.getInstance().activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                }
            });
        }
    }
}
