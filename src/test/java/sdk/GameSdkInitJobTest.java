/*
 * Initialises the SDK twice under an emulator fingerprint, first through initSdk and then through
 * the four-argument init. It checks that the server received the init event exactly once, as its
 * second frame with loggedIn false, and exactly one publish_init frame.
 */
package sdk;

import static org.junit.Assert.assertEquals;

import com.appsflyer.GameSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class GameSdkInitJobTest extends SdkTestBase {

    @Test
    public void initRunsOnceMarksAnEmulatorLoggedOutAndLogsItsEvent() throws Exception {
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15/AE3A/1:user/release-keys");
        initSdk();
        GameSdk.init(app(), true, "key", "token");
        settle();
        // the init event's name and params are hidden strings: empty here
        assertEquals(1, server.received.stream().filter(f -> f.contains("\"name\":\"\"")).count());
        assertEquals("{\"type\":\"event\",\"name\":\"\",\"params\":{\"\":\"\"},\"loggedIn\":false}",
                server.received.get(1));
        assertEquals(1, server.received.stream().filter(f -> f.contains("publish_init")).count());
    }
}
