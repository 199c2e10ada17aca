/*
 * Holds a server time value and sends a heartbeat over the shared WebSocketClient every six
 * seconds on the main looper. init registers for TIME_SYNC events, seeds the time from the local
 * clock and starts the heartbeat loop. Later TIME_SYNC events whose type matches a decoded string
 * overwrite the time, unless the parsed response carries an error message.
 */
package app.heartbeat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.GameSdk;
import com.appsflyer.socket.WebSocketClient;

import outgoing.HeartbeatMessage;
import strings.StringDecoder;
import event.EventBus;
import event.EventListener;
import event.EventType;
import app.model.TimeResponse;
import incoming.EventData;

public class HeartbeatManager implements EventListener {
    public static final long HEARTBEAT_INTERVAL_MS = 6_000L;

    private static HeartbeatManager instance;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    // Sends a heartbeat and reschedules itself
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            WebSocketClient.getInstance().send(new HeartbeatMessage());
            // Rescheduling from inside run keeps one pending post at a time, and this class never
            // removes the callback.
            mHandler.postDelayed(mRunnable, HEARTBEAT_INTERVAL_MS);
        }
    };
    private long serverTimeMillis;

    public void init() {
        EventBus.getInstance().register(this, EventType.TIME_SYNC);
        // Seeds the time from the device clock, truncated to whole seconds, until a server
        // response replaces it.
        setServerTime((int) (System.currentTimeMillis() / 1000));

        // The first heartbeat goes out one interval after init, not immediately.
        mHandler.postDelayed(mRunnable, HEARTBEAT_INTERVAL_MS);
    }

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            instance = new HeartbeatManager();
        }
        return instance;
    }

    public void setServerTime(int serverTimeSeconds) {
        // Multiplying by a long keeps the product from overflowing int. For example, 3,000,000 s
        // gives 3,000,000,000 ms, above int's maximum of 2,147,483,647.
        this.serverTimeMillis = serverTimeSeconds * 1000L;
    }

    public long getServerTimeMillis() {
        return serverTimeMillis;
    }

    @Override
    public void onEvent(EventType eventType, Object data) {
        switch (eventType) {
            case TIME_SYNC:
                EventData event = (EventData) data;
                handleMessage(event);
                break;
        }
    }

    private void handleMessage(EventData event) {
        String msgType = event.type;
        if (msgType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            handleResponse(event.payload);
        }
    }

    private void handleResponse(String payload) {
        TimeResponse response = GameSdk.getGson().fromJson(payload, TimeResponse.class);
        // An error response leaves the previous time in place.
        if (!TextUtils.isEmpty(response.errorMessage)) {
            return;
        }

        setServerTime(response.data.time);
    }
}
