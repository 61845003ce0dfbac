/*
 * Starts the application through SuperApplication's own startup, adding nothing.
 */
package com.nortaza.qipabt;

import com.supersdk.application.SuperApplication;

public class GameApplication extends SuperApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
