/*
 * Application subclass that keeps a static reference to itself on creation and registers a
 * ConnectivityReceiver for connectivity-change broadcasts for the life of the process.
 */
package com.app.acu.wrinkleartartistapp.Controller;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class InternetCheckActivity extends Application {

    private static InternetCheckActivity mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Registered here: a receiver declared only in the manifest gets no connectivity changes
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized InternetCheckActivity getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Writes a static field on ConnectivityReceiver, so only the most recently set listener is
        // kept.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
