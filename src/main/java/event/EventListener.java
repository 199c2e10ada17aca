/*
 * Receives a posted event on the main looper, together with the data given to post.
 */
package event;

public interface EventListener {
    void onEvent(EventType eventType, Object data);
}
