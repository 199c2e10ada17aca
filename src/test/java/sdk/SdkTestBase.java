package sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.appsflyer.GameSdk;
import com.appsflyer.plugin.ApiRegistry;
import com.appsflyer.plugin.EngineBridge;

import gameserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// Each test class runs in its own JVM (surefire reuseForks=false), as the SDK keeps static state.
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    // the live host of the manifest's game_socket_hosts; nothing listens on 28452
    public static final String LIVE = "ws://127.0.0.1:28451";
    public static final String DEAD = "ws://127.0.0.1:28452";

    protected static GameServerStub server;
    // what the main looper threw
    protected static final List<Throwable> thrown = new ArrayList<>();
    // what the game's bridge got: "method|param"
    protected static final List<String> bridged = new ArrayList<>();

    public static class RecordingBridge extends EngineBridge {
        @Override
        protected void sendMessage(String methodName, String param) {
            bridged.add(methodName + "|" + param);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServerStub();
        server.start(28451);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void initSdk() throws InterruptedException {
        ApiRegistry.getInstance().setBridge(new RecordingBridge());
        GameSdk.init(app(), true);
        settle();
    }

    // Lets the sockets' threads report and runs what they post on the main looper
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                thrown.add(t);
            }
            Thread.sleep(30);
        }
    }
}
