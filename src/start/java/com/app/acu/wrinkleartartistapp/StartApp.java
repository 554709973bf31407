package com.app.acu.wrinkleartartistapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the app on Robolectric, its host here, with the
 * stand-ins running, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.startStubs();
        System.out.println("SCREEN " + AppHost.screen(AppHost.follow(AppHost.launch())));
    }
}
