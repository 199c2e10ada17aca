/*
 * Lazily creates one Handler on the main looper, shared for delayed work such as ad reloads and
 * socket retries.
 */
package handler;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
