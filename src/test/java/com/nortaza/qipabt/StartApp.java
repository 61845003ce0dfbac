/*
 * Asserts nothing and prints as it goes. It resolves the package's launch intent, builds
 * MainActivity from it and calls Init. It then grants exactly what Init asked, delivers the result
 * and runs pending main-looper work.
 */
package com.nortaza.qipabt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalrelor.commutil.permissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The README's start command: Android starts the launcher activity, Unity calls Init() once it is
 * loaded, and the user grants the permission prompt. Each message Unity gets is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The launch intent comes from the manifest's launcher entry for the app's package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenmetix.bt");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Started " + activity.getLocalClassName() + " in " + activity.getApplication().getClass().getName());

        activity.Init();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        System.out.println("Permissions asked: " + Arrays.toString(asked) + "; the user grants them");
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // All-zero results mean every permission is granted, and reusing the asked array lets
        // permissionUtil accept the result.
        activity.onRequestPermissionsResult(permissionUtil.REQUEST_CODE, asked, new int[asked.length]);
        // Runs whatever the permission answer posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
