/*
 * Runs the example app under Robolectric with the local game-server stub listening. It drives the
 * ad facade through rewarded, interstitial and banner calls, then advances the main looper by one
 * heartbeat interval. Finally it prints what the engine bridge and the server received. settle
 * runs between steps so that background socket threads can report and the main looper can run what
 * they post. The stub is started once before the test and shut down at its end.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;

import com.appsflyer.ad.AdFacade;
import com.unity3d.player.UnityPlayer;

import app.heartbeat.HeartbeatManager;
import gameserver.GameServerStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Date;

// Runs the example game under Robolectric, the SDK's host here, against the game-server stand-in
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {

    private static final GameServerStub server = new GameServerStub();

    // Before the example game starts: the first host in the manifest's game_socket_hosts; nothing listens on the second
    @BeforeClass
    public static void startServer() throws Exception {
        // The stub's clock is set 3600 seconds (one hour) ahead, so the two dates printed at the
        // end can be told apart.
        server.clockOffsetSeconds = 3600;
        server.start(28451);
    }

    @Test
    public void run() throws Exception {
        // The first settle runs what the Application's onCreate posted before any Activity exists.
        settle();
        Robolectric.buildActivity(ExampleActivity.class).setup();
        settle();
        AdFacade ads = AdFacade.getInstance();
        ads.showRewardedVideo("level_end");
        ads.showInterstitialAd("pause");
        ads.showBannerAd(Gravity.BOTTOM);
        ads.hideBannerAd();
        settle();
        // Moves the paused main looper's clock forward by one heartbeat interval, so delayed tasks
        // that fall due within it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartbeatManager.HEARTBEAT_INTERVAL_MS));
        settle();

        System.out.println("== the engine bridge received (object, method, param):");
        for (String[] message : UnityPlayer.messages) {
            System.out.println("  [" + message[0] + "] " + message[1] + " " + message[2]);
        }
        System.out.println("== the game server received:");
        for (String frame : server.received) {
            System.out.println("  " + frame);
        }
        System.out.println("== server time from the heartbeat's time sync: "
                + new Date(HeartbeatManager.getInstance().getServerTimeMillis()) + ", device time: " + new Date());
        server.shutdown();
    }

    // Lets the sockets' threads report and the main looper run what they post
    private static void settle() throws InterruptedException {
        // Twenty-five rounds of idle plus a 40 ms sleep give about one second. A throw from a
        // posted task is printed and the loop goes on, so one failing task does not end the run.
        for (int i = 0; i < 25; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                System.out.println("== the main looper threw: " + t + (t.getCause() != null ? ", caused by " + t.getCause() : ""));
            }
            Thread.sleep(40);
        }
    }
}
