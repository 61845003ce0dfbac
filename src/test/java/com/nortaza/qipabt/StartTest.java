/*
 * Checks what launching the app's package yields: MainActivity running under GameApplication, in
 * landscape, with the screen kept on and Unity pointed at this very activity.
 */
package com.nortaza.qipabt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;


import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheGameLandscapeWithTheScreenKeptOn() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenmetix.bt");
        // The launcher intent is passed so the activity starts with the same intent Android would
        // give it.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(activity.getApplication() instanceof GameApplication);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // FLAG_KEEP_SCREEN_ON is one bit among the window flags, so it is tested with a mask.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // assertSame checks identity, so an activity left over from another test would fail.
        assertSame(activity, UnityPlayer.currentActivity);
    }
}
