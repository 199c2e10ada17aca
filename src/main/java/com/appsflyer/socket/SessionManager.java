/*
 * Registers for SESSION frames and copies the payload's loggedIn value into Events, so every event
 * logged afterwards carries it.
 */
package com.appsflyer.socket;

import com.appsflyer.events.Events;

import org.json.JSONException;
import org.json.JSONObject;

import event.EventBus;
import event.EventListener;
import event.EventType;
import incoming.EventData;

// Session frames from the game server: {"loggedIn": true|false}
public class SessionManager implements EventListener {

    private static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.SESSION);
    }

    @Override
    public void onEvent(EventType eventType, Object data) {
        try {
            // A payload that is not JSON or lacks loggedIn throws JSONException, which is printed,
            // and the previous login state stays.
            Events.onLoginStateChanged(new JSONObject(((EventData) data).payload).getBoolean("loggedIn"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
