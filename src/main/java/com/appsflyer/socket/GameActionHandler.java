/*
 * Registers for GAME_ACTION frames and passes each frame's type as the engine method and its
 * payload as the parameter, through ApiRegistry. Frames that arrive while no bridge is set are
 * dropped.
 */
package com.appsflyer.socket;

import com.appsflyer.plugin.ApiRegistry;

import event.EventBus;
import event.EventListener;
import event.EventType;
import incoming.EventData;

// Game-action frames from the game server, handed to the game's bridge
public class GameActionHandler implements EventListener {

    private static GameActionHandler instance;

    public static GameActionHandler getInstance() {
        if (instance == null) {
            instance = new GameActionHandler();
        }
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.GAME_ACTION);
    }

    @Override
    public void onEvent(EventType eventType, Object data) {
        // The cast holds because WebSocketClient posts the parsed EventData as the event's data.
        EventData frame = (EventData) data;
        ApiRegistry.getInstance().send(frame.type, frame.payload);
    }
}
