/*
 * Each test builds the game activity and a PullService started the way Init starts it. It then
 * advances the main looper's clock to play out absences and reads notifications from the
 * NotificationManager shadow. The game reaches the service through GetInstance, so pause/stop and
 * ShieldPush act on the instance created here.
 */
package com.zhwq.mu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nortaza.qipabt.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The come-back reminders, with the game as Init starts the service. Instrumenting the app's
 * packages lets the main looper's clock drive their System.currentTimeMillis().
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zhwq.mu", "com.zalrelor.commutil"})
public class PullServiceTest {
    private ActivityController<MainActivity> game;
    private ServiceController<PullService> service;
    private NotificationManager notifications;

    @Before
    public void start() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(game.get(), PullService.class).putExtra("mainActivityName", MainActivity.class.getName());
        // startCommand(0, 1) delivers the intent, so the service stores the main activity name
        // used by the reminder.
        service = Robolectric.buildService(PullService.class, intent).create().startCommand(0, 1);
        notifications = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stop() {
        // Removes the check loop and clears the static instance, so the next test cannot reach
        // this service.
        service.destroy();
    }

    private List<Notification> awayFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(notifications).getAllNotifications();
    }

    // 86,400,000 + 2 × 600,000 = 87,600,000 ms. Checks fall every 600,000 ms, and the one exactly
    // 24 h after the login does not count, so the extra intervals leave a later check past
    // AWAY_TIME.
    private static final long LONG_AWAY = PullService.AWAY_TIME + 2 * PullService.CHECK_INTERVAL;

    @Test
    public void aPlayerLongAwayGetsOneReminderThatOpensTheGame() {
        service.get().SaveLastLoginTime();
        assertTrue(awayFor(LONG_AWAY).isEmpty()); // in the foreground

        // Stopping the game marks it background and saves a new login time, so the absence counts
        // from here.
        game.pause().stop();
        List<Notification> reminders = awayFor(LONG_AWAY);
        assertEquals(1, reminders.size());
        Intent open = shadowOf(reminders.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        notifications.cancelAll();
        // reminded stays true after cancelAll; with no new login there is no second notification.
        assertTrue(awayFor(LONG_AWAY).isEmpty()); // one reminder for one absence
    }

    @Test
    public void shieldPushStopsAndRestoresTheReminders() {
        game.get().ShieldPush("TRUE");
        game.pause().stop();
        assertTrue(awayFor(LONG_AWAY).isEmpty());
        game.get().ShieldPush("false");
        // The absence already exceeds AWAY_TIME and no reminder was given while shielded, so the
        // next check, one interval later, reminds.
        assertEquals(1, awayFor(PullService.CHECK_INTERVAL).size());
    }

    @Test
    public void theLastLoginTimeIsSavedOnStopAndStartsANewAbsence() {
        game.pause().stop();
        // No service is started, because the running instance is found and given the time
        // directly.
        assertNull(shadowOf(game.get().getApplication()).getNextStartedService());
        assertEquals(1, awayFor(LONG_AWAY).size());

        notifications.cancelAll();
        game.restart().resume();
        game.pause().stop();
        // The stop just saved a new login time, so one interval later the absence is still too
        // short.
        assertTrue(awayFor(PullService.CHECK_INTERVAL).isEmpty());
        assertEquals(1, awayFor(LONG_AWAY).size());

        game.restart().resume();
        service.destroy();
        game.pause().stop();
        // With the service destroyed, stop starts it anew and passes the time as the lastLoginTime
        // extra instead.
        Intent started = shadowOf(game.get().getApplication()).getNextStartedService();
        assertEquals(PullService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("lastLoginTime"));
    }
}
