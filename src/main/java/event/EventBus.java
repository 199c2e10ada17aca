/*
 * Keeps listeners per EventType and delivers each post on the main looper, asynchronously and in
 * posting order. init must run before the first post, because post uses the handler init creates.
 */
package event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static EventBus instance;

    private final Map<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);
    private Handler handler;

    /**
     * Synchronized so that threads racing on first use still share one bus.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    // Binds delivery to the main looper
    public void init() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Duplicates are kept, so a listener registered twice for a type is called twice per event.
     */
    public synchronized void register(EventListener listener, EventType eventType) {
        List<EventListener> list = listeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventType, list);
        }
        list.add(listener);
    }

    // Listeners are looked up at delivery, so one registered after the post still gets it
    public void post(final EventType eventType, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<EventListener> targets;
                synchronized (EventBus.this) {
                    List<EventListener> list = listeners.get(eventType);
                    // The list is copied under the lock and called outside it. A listener can
                    // therefore register others during delivery without a
                    // ConcurrentModificationException, and those new listeners get only later
                    // events.
                    targets = list == null ? new ArrayList<EventListener>() : new ArrayList<>(list);
                }
                for (EventListener listener : targets) {
                    listener.onEvent(eventType, data);
                }
            }
        });
    }
}
