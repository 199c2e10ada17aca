/*
 * Registers itself for connectivity broadcasts when constructed. When a connection comes up while
 * no socket is held, it starts a new host race through WebSocketClient.init.
 */
package com.appsflyer.socket;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

// Starts the socket again when the network is back
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Application app) {
        app.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the sticky broadcast delivered at registration and any broadcast reporting no
        // connectivity, so only a real reconnect starts a race.
        if (isInitialStickyBroadcast() || intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            return;
        }
        if (!WebSocketClient.getInstance().isConnected()) {
            WebSocketClient.getInstance().init();
        }
    }
}
