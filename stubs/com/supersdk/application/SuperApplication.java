package com.supersdk.application;

import android.app.Application;

/**
 * Stand-in for the sign-in and billing SDK's application class (the real SDK is not served by any
 * registry). It only lets the game's application start.
 */
public class SuperApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
