package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt): it knows the game's activity
 * and, in place of the C# side, prints each message sent to Unity on one line and keeps it.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent to Unity, as "gameObject.method: message". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        System.out.println("Unity <- " + line);
        messages.add(line);
    }
}
