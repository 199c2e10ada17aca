/*
 * The stub server pushes a session frame and a game-action frame. The test checks that the action
 * reaches the bridge as name|payload, then logs an event and checks the outgoing frame carries
 * loggedIn from the session frame.
 */
package sdk;

import static org.junit.Assert.assertTrue;

import com.appsflyer.events.Events;

import org.junit.Test;

import java.util.HashMap;

public class ServerFramesJobTest extends SdkTestBase {

    @Test
    public void sessionAndGameActionFramesReachTheirListeners() throws Exception {
        initSdk();
        server.push("SESSION", "", "{\"loggedIn\":false}");
        server.push("GAME_ACTION", "open_shop", "{\"tab\":2}");
        settle();
        assertTrue(bridged.contains("open_shop|{\"tab\":2}"));
        Events.log("probe", new HashMap<>());
        settle();
        String last = server.received.get(server.received.size() - 1);
        assertTrue(last, last.contains("\"name\":\"probe\"") && last.contains("\"loggedIn\":false"));
    }
}
