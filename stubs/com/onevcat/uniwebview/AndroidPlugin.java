package com.onevcat.uniwebview;

import com.unity3d.player.UnityPlayerActivity;

/** Stand-in for the web-view plugin's activity: Unity's activity, nothing more. */
public class AndroidPlugin extends UnityPlayerActivity {
}
