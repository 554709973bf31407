package com.app.acu.wrinkleartartistapp.Controller;

import android.app.Application;

public class InternetCheckActivity extends Application {

    private static InternetCheckActivity mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized InternetCheckActivity getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Static assignment, so each call replaces any earlier listener.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
