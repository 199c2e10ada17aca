/*
 * Reads comma-separated host URLs from the manifest, hands them to SocketRaceManager and keeps the
 * first socket the race reports as connected. Frames sent before then are serialized, queued and
 * flushed in order on connect. Incoming frames are parsed as EventData and posted on the EventBus
 * under the EventType named by their event field. If every host fails, the race is retried after
 * five seconds unless a socket has arrived meanwhile.
 */
package com.appsflyer.socket;

import android.text.TextUtils;

import com.appsflyer.AppContextHolder;
import com.appsflyer.GameSdk;
import com.appsflyer.LogTools;

import java.util.ArrayList;
import java.util.List;

import app.device.AppUtils;
import event.EventBus;
import event.EventType;
import handler.MainHandler;
import incoming.EventData;
import okhttp3.Response;
import socket.race.ManagedSocket;
import socket.race.SocketRaceManager;

// The game server's socket: races the hosts named in the manifest and keeps the winner
public class WebSocketClient implements SocketRaceManager.RaceCallback, ManagedSocket.MessageListener {

    private static final String TAG = "WebSocketClient";
    // comma-separated ws:// URLs in the manifest's meta-data
    public static final String META_HOSTS = "game_socket_hosts";
    public static final long RECONNECT_DELAY_MS = 5_000L;

    private static WebSocketClient instance;

    private ManagedSocket socket;
    // frames sent before a socket is open
    private final List<String> pending = new ArrayList<>();

    public static WebSocketClient getInstance() {
        if (instance == null) {
            instance = new WebSocketClient();
        }
        return instance;
    }

    public void init() {
        String hosts = AppUtils.getMetaData(AppContextHolder.getContext(), META_HOSTS);
        // With no hosts, no race starts and later sends only queue.
        if (TextUtils.isEmpty(hosts)) {
            LogTools.d(TAG, "no socket hosts in the manifest");
            return;
        }
        SocketRaceManager.getInstance().start(hosts.split(","), this);
    }

    public boolean isConnected() {
        // True from a won race until onAllFailed clears it.
        return socket != null;
    }

    public void send(Object message) {
        // Serialized at send time, so later changes to the message object do not reach a queued
        // frame.
        String text = GameSdk.getGson().toJson(message);
        if (socket == null) {
            pending.add(text);
            return;
        }
        socket.send(text);
    }

    @Override
    public void onConnected(ManagedSocket socket, Response response) {
        this.socket = socket;
        socket.setMessageListener(this);
        // Queued frames go out in the order they were sent, and the queue is then emptied.
        for (String text : pending) {
            socket.send(text);
        }
        pending.clear();
    }

    @Override
    public void onAllFailed() {
        socket = null;
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the retry if a socket was set meanwhile, for example by a race the network
                // receiver started.
                if (socket == null) {
                    init();
                }
            }
        }, RECONNECT_DELAY_MS);
    }

    @Override
    public void onMessage(String text) {
        EventData data = GameSdk.getGson().fromJson(text, EventData.class);
        // valueOf throws IllegalArgumentException for an event name that is not in EventType, and
        // NullPointerException when the event field is null.
        EventBus.getInstance().post(EventType.valueOf(data.event), data);
    }
}
