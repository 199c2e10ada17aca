/*
 * Wraps each game event in a map holding type "event", its name, a copy of its params and the
 * login flag. It sends the map as JSON through WebSocketClient, which holds it until a socket is
 * open. init sets the flag to true, and SessionManager changes it when the server reports a
 * session state.
 */
package com.appsflyer.events;

import android.app.Application;

import com.appsflyer.LogTools;
import com.appsflyer.socket.WebSocketClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// Game events, sent to the game server with the login state
public class Events {

    private static final String TAG = "Events";

    private static boolean loggedIn;

    public static void setLogDebug(boolean debug) {
        LogTools.debug = debug;
    }

    public static void init(Application app) {
        loggedIn = true;
    }

    public static void onLoginStateChanged(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }

    public static void log(String name, Map<String, Object> params) {
        LogTools.d(TAG, name + " " + params);
        // A LinkedHashMap keeps insertion order, so the JSON lists type, name, params and loggedIn
        // in that order.
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", "event");
        message.put("name", name);
        // a copy: Gson writes no anonymous map class
        message.put("params", new HashMap<>(params));
        // The flag is read when the event is logged, not when a queued frame is finally sent.
        message.put("loggedIn", loggedIn);
        WebSocketClient.getInstance().send(message);
    }
}
