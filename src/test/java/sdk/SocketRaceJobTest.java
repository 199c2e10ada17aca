package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.appsflyer.socket.WebSocketClient;

import gameserver.GameServerStub;

import org.junit.Test;

import java.time.Duration;

public class SocketRaceJobTest extends SdkTestBase {

    @Test
    public void raceKeepsTheLiveHostAndStartsAgainAfterFailureAndWhenTheNetworkIsBack() throws Exception {
        initSdk();
        assertTrue(WebSocketClient.getInstance().isConnected());
        assertEquals(1, server.clientCount());
        // the race's saveWeights: KeystoreKeySpecs cannot load with its hidden (empty) alias
        assertTrue(thrown.get(0) instanceof ExceptionInInitializerError);

        // the server goes away: every attempt has failed, and the client starts again after its delay
        server.shutdown();
        settle();
        assertTrue(!WebSocketClient.getInstance().isConnected());
        server = new GameServerStub();
        server.start(28451);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WebSocketClient.RECONNECT_DELAY_MS));
        } catch (Throwable t) {
            // the new race's socket may open, and its saveWeights throw, before idleFor returns
            thrown.add(t);
        }
        settle();
        assertEquals(1, server.clientCount());

        // the network is back: another start
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(2, server.clientCount());
    }
}
