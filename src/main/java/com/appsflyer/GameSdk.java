/*
 * Sets up the SDK's parts once per process, in a fixed order, from a single entry point. It stores
 * the Application, turns on event logging and JSON settings, and subscribes to the event bus. It
 * then registers the Adjust attribution listener before starting Adjust, the publish SDK and, when
 * its metadata parses, mediation. Last, it starts the socket, heartbeat, session, game-action and
 * billing singletons and a network receiver, and logs a start event. The shared INITED flag makes
 * every later init call a no-op.
 */
package com.appsflyer;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.events.Events;
import com.appsflyer.socket.GameActionHandler;
import com.appsflyer.socket.NetworkChangedReceiver;
import com.appsflyer.socket.SessionManager;
import com.appsflyer.socket.WebSocketClient;

import config.AttributionManager;
import app.device.AppUtils;
import app.heartbeat.BillingManager;
import app.heartbeat.EmulatorDetector;
import app.heartbeat.HeartbeatManager;
import app.heartbeat.PurchaseEventHandler;
import strings.StringDecoder;
import event.EventBus;

import java.util.HashMap;
import java.util.Map;

import json.JsonMapper;

public class GameSdk {

    /**
     * Log tag, decoded once when the class loads and shared by every log call in init.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static final JsonMapper GSON = new JsonMapper();
    /**
     * Set to true before any setup step runs, so a second call returns at once even if the first
     * call threw partway through.
     */
    private static boolean INITED = false;

    public static JsonMapper getGson() {
        return GSON;
    }

    public static void init(Application app, boolean printLog) {
        // Delegates to the full overload with both app keys taken from decoded constants.
        init(app, printLog, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    public static void init(Application app, boolean printLog, String publishAppKey, String adjustAppKey) {
        if (INITED) {
            return;
        }
        INITED = true;
        // The Application is handed over first, before any other component is touched.
        AppContextHolder.init(app);

        Events.setLogDebug(printLog);
        Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        JsonMapper.configure(StringDecoder.decode(new byte[]{}, ""), false);
        // 事件订阅初始化
        EventBus.getInstance().init();
        // Registered before AdjustSdk.init below, so the listener is already in place when Adjust
        // starts and can report attribution to AttributionManager.
        AdjustSdk.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                AttributionManager.getInstance().onAttributionChanged();
            }
        });
        Events.init(app);

        // 如果mock设备标记登出状态
        if (EmulatorDetector.getInstance().isSuspiciousEnvironment()) {
            Events.onLoginStateChanged(false);
        }

        // adjust初始化
        AdjustSdk.init(app, adjustAppKey);
        PublishSdk.init(app, publishAppKey);
        // 聚合广告平台初始化
        Map<String, String> mediationMetaData = AppUtils.jsonToMap(StringDecoder.decode(new byte[]{}, ""));
        if (mediationMetaData != null) {
            MediationSdk.init(app, mediationMetaData);
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        // 服务通讯
        WebSocketClient.getInstance().init();
        // 心跳
        HeartbeatManager.getInstance().init();
        SessionManager.getInstance().init();
        // 游戏动作事件
        GameActionHandler.getInstance().init();
        // 内购
        BillingManager.getInstance().init();
        // 内购事件处理
        PurchaseEventHandler.getInstance().init();
        // 网络监听
        new NetworkChangedReceiver(app);

        LogTools.v(TAG, StringDecoder.decode(new byte[]{}, "") + AppUtils.getMetaData(app, StringDecoder.decode(new byte[]{}, "")));
        // Double-brace initialization builds an anonymous HashMap subclass holding two decoded
        // key/value pairs for the closing event.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }};
        Events.log(StringDecoder.decode(new byte[]{}, ""), params);
    }
}
