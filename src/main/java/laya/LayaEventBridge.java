/*
 * Delivers plugin messages to the LayaAir runtime by splicing the method name and parameter
 * between decoded fragments into a script. The script runs through ConchJNI, but only after the
 * plugin core reports the game initialized.
 */
package laya;

import android.util.Log;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.EngineBridge;

import layaair.game.browser.ConchJNI;

import strings.StringDecoder;

public class LayaEventBridge extends EngineBridge {
    private final String targetName = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void sendMessage(String methodName, String param) {
        if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        String jsCode = StringDecoder.decode(new byte[]{}, "") + methodName + StringDecoder.decode(new byte[]{}, "") + param + StringDecoder.decode(new byte[]{}, "");
        // Unlike the Cocos bridge, the script runs on the calling thread with no thread hop.
        ConchJNI.RunJS(jsCode);
    }
}
