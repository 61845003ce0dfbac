package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the speech SDK's set-up with the app id: accepted, no cloud is reached. */
public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
