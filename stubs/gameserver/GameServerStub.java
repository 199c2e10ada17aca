// Stand-in for the game's server (not served here): a WebSocket server on loopback that keeps
// every frame it gets, answers each heartbeat with a TIME_SYNC frame of its own clock, and can
// push session and game-action frames to its clients.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class GameServerStub {

    // The type word HeartbeatManager compares with; a hidden string, so empty here.
    public static final String TIME_SYNC_TYPE = "";

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final List<WebSocket> clients = new CopyOnWriteArrayList<>();
    public final List<String> received = new CopyOnWriteArrayList<>();
    // how far this server's clock is ahead of the machine's
    public volatile long clockOffsetSeconds;

    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            clients.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
            JsonObject frame = gson.fromJson(text, JsonObject.class);
            if (frame.has("type") && "heartbeat".equals(frame.get("type").getAsString())) {
                long now = System.currentTimeMillis() / 1000 + clockOffsetSeconds;
                webSocket.send(frame("TIME_SYNC", TIME_SYNC_TYPE, "{\"data\":{\"time\":" + now + "}}"));
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            clients.remove(webSocket);
            webSocket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            clients.remove(webSocket);
        }
    };

    public void start(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(listener);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), port);
    }

    public int clientCount() {
        return clients.size();
    }

    // Sends an EventData frame to every client
    public void push(String event, String type, String payload) {
        for (WebSocket client : clients) {
            client.send(frame(event, type, payload));
        }
    }

    private String frame(String event, String type, String payload) {
        JsonObject frame = new JsonObject();
        frame.addProperty("event", event);
        frame.addProperty("type", type);
        frame.addProperty("payload", payload);
        return gson.toJson(frame);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
