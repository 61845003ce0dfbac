package com.iflytek.sunflower;

import android.content.Context;

/** Stand-in for the speech SDK's analytics: events are accepted and go nowhere. */
public class FlowerCollector {
    public static void onEvent(Context context, String eventId) {
    }
}
