/*
 * Exercises SocketRaceManager directly against closed ports and the live stub, reading the private
 * current race through reflection. It checks which strategy each start picks, how open order and
 * weights are recorded, that a staggered winner removes the other attempts, and that all-failed is
 * reported once per race.
 */
package socket.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.Response;
import org.junit.Test;

import sdk.SdkTestBase;

// The race's rules, with no SDK started: so no context, and saveWeights stores nothing
public class SocketRaceRulesTest extends SdkTestBase {

    /**
     * These counters are instance fields, and JUnit creates a new instance for each test, so every
     * test starts at zero.
     */
    private int connected;
    private int failed;

    private final SocketRaceManager.RaceCallback callback = new SocketRaceManager.RaceCallback() {
        @Override
        public void onAllFailed() {
            failed++;
        }

        @Override
        public void onConnected(ManagedSocket socket, Response response) {
            connected++;
        }
    };

    private static RaceStrategy current(SocketRaceManager manager) throws Exception {
        Field field = SocketRaceManager.class.getDeclaredField("current");
        field.setAccessible(true);
        return (RaceStrategy) field.get(manager);
    }

    @Test
    public void firstAndLateStartsRaceInParallelOthersStaggered() throws Exception {
        SocketRaceManager manager = new SocketRaceManager();
        String[] hosts = {DEAD};
        // The first start on a new manager races all hosts in parallel.
        manager.start(hosts, callback);
        assertTrue(current(manager) instanceof ParallelRace);
        // A second start made soon after the first is staggered.
        manager.start(hosts, callback);
        assertTrue(current(manager) instanceof StaggeredRace);
        Field last = SocketRaceManager.class.getDeclaredField("lastStartTime");
        last.setAccessible(true);
        // Backdating the last start by six minutes makes the next start parallel again.
        last.setLong(manager, System.currentTimeMillis() - 6 * 60 * 1000);
        manager.start(hosts, callback);
        assertTrue(current(manager) instanceof ParallelRace);
    }

    @Test
    public void parallelRaceRecordsOpenOrderAndWeights() throws Exception {
        SocketRaceManager manager = new SocketRaceManager();
        manager.start(new String[]{DEAD, LIVE}, callback);
        settle();
        RaceStrategy race = current(manager);
        assertEquals(1, connected);
        assertEquals(LIVE, race.winner.url);
        assertEquals(1, race.winner.openOrder);
        assertEquals(0, race.attempts[0].openOrder);
        // One parallel win gives the live host weight 1, while the dead host stays at 0.
        assertEquals(1, manager.getWeight(LIVE));
        assertEquals(0, manager.getWeight(DEAD));
    }

    @Test
    public void staggeredWinnerWeighsItsIndexAndCancelsTheOthers() throws Exception {
        SocketRaceManager manager = new SocketRaceManager();
        String[] hosts = {DEAD, LIVE};
        manager.start(hosts, callback);
        settle();
        // This second start comes right after the first, so it is staggered, and LIVE already
        // holds weight 1.
        manager.start(hosts, callback);
        settle();
        RaceStrategy race = current(manager);
        assertTrue(race instanceof StaggeredRace);
        // the second host starts two seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(LIVE, race.winner.url);
        // Once the winner opens, the other attempt's slot is emptied.
        assertNull(race.attempts[0]);
        // The winner is at index 1, and its new weight record for this race holds 2.
        assertEquals(3 * 1 - 1, race.winner.hostWeight.weight);
        // The host's total is the 1 from the parallel win plus the 2 from this race.
        assertEquals(1 + 2, manager.getWeight(LIVE));
        assertEquals(0, failed);
    }

    @Test
    public void raceWithEveryHostDownReportsAllFailedOnce() throws Exception {
        SocketRaceManager manager = new SocketRaceManager();
        String[] hosts = {DEAD, "ws://127.0.0.1:28453"};
        manager.start(hosts, callback);
        settle();
        // Both ports refuse at once, so the parallel race reports a single failure.
        assertEquals(1, failed);
        assertEquals(0, connected);
        // staggered: the first host fails at once, the second's turn comes two seconds later
        manager.start(hosts, callback);
        settle();
        // Still 1: finishRace finds the second attempt not yet started, with no winner, so it
        // returns without reporting.
        assertEquals(1, failed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        // Once the second host's socket closes, every attempt is CLOSED and the failure is
        // reported.
        assertEquals(2, failed);
    }
}
