/*
 * Heartbeat payload with a fixed type tag and the time taken when the object is constructed.
 */
package outgoing;

import app.device.AppUtils;

public class HeartbeatMessage {
    public final String type = "heartbeat";
    public final int time = AppUtils.getCurrentTime();
}
