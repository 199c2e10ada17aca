/*
 * Checks the heartbeat's server clock two ways. The first test runs the stub server an hour ahead
 * and idles a full heartbeat interval. The second feeds time-sync frames straight into onEvent.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.heartbeat.HeartbeatManager;
import event.EventType;
import incoming.EventData;

import org.junit.Test;

import java.time.Duration;

public class HeartbeatJobTest extends SdkTestBase {

    @Test
    public void heartbeatBringsTheServersTime() throws Exception {
        // The stub server runs 3600 s ahead, so the skew check below accepts 3 600 000 ms ± 10 000
        // ms.
        server.clockOffsetSeconds = 3600;
        initSdk();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartbeatManager.HEARTBEAT_INTERVAL_MS));
        settle();
        assertTrue(server.received.get(server.received.size() - 1).contains("\"type\":\"heartbeat\""));
        long skew = HeartbeatManager.getInstance().getServerTimeMillis() - System.currentTimeMillis();
        assertTrue(skew > 3590_000 && skew < 3610_000);
    }

    @Test
    public void timeSyncWithAnErrorLeavesTheTimeAlone() {
        HeartbeatManager heartbeat = HeartbeatManager.getInstance();
        // setServerTime takes seconds: 100 reads back as 100 000 ms.
        heartbeat.setServerTime(100);
        EventData frame = new EventData();
        frame.type = gameserver.GameServerStub.TIME_SYNC_TYPE;
        // A frame that carries an errorMessage is ignored even though it also carries a time.
        frame.payload = "{\"errorMessage\":\"down\",\"data\":{\"time\":5}}";
        heartbeat.onEvent(EventType.TIME_SYNC, frame);
        assertEquals(100_000L, heartbeat.getServerTimeMillis());
        // Without the error, time 5 is applied and reads back as 5 000 ms.
        frame.payload = "{\"data\":{\"time\":5}}";
        heartbeat.onEvent(EventType.TIME_SYNC, frame);
        assertEquals(5_000L, heartbeat.getServerTimeMillis());
    }
}
