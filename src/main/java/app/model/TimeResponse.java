/*
 * Gson shape of a time reply: an error message, or the server time in seconds.
 */
package app.model;

public class TimeResponse {
    public String errorMessage;
    public ServerTime data;

    public static class ServerTime {
        // seconds
        public int time;
    }
}
