package com.lorridor.ikantv.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorridor.ikantv.base.ApplicationLike;
import com.lorridor.ikantv.manager.db.GreenDaoManager;

/**
 * What the app sets up when it starts: version info, the favourites database, the plug-in, and
 * the network state the screens wait for.
 */
public class AppInitializer {

    public static void init(Application app) {
        AppUtils.loadVersionInfo(app);
        GreenDaoManager.getInstance().init(app);
        RemotePluginManager.init(app);
        // Read once at start so NET_CONNECTED holds a value before any connectivity broadcast
        // arrives.
        ApplicationLike.NET_CONNECTED = isConnected(app);
        // The receiver is registered on the application and is not unregistered here.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ApplicationLike.NET_CONNECTED = isConnected(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as disconnected.
        return info != null && info.isConnected();
    }
}
