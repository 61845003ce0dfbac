/*
 * Polls on a main-thread Handler: check runs CHECK_INTERVAL after onCreate and then reposts itself
 * until onDestroy. The main activity name, last login time and push switch live in
 * SharedPreferences and survive restarts. The in-memory reminded flag allows one notification per
 * absence and is reset only by saving a login time. The game reaches a running service through
 * GetInstance, or starts it with extras that onStartCommand stores.
 */
package com.zhwq.mu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.fenmetix.bt.R;

/**
 * Reminds a player who has been away: while the app is in the background, push is on and the last
 * login is older than AWAY_TIME, one notification opens the main activity again.
 */
public class PullService extends Service {
	/**
	 * 10 × 60 × 1000 = 600,000 ms between checks; 24 × 60 × 60 × 1000 = 86,400,000 ms of absence
	 * before a reminder.
	 */
	public static final long CHECK_INTERVAL = 10 * 60 * 1000L;
	public static final long AWAY_TIME = 24 * 60 * 60 * 1000L;
	private static final String PREFER_NAME = "PullService";
	private static final String CHANNEL_ID = "reminder";

	// Set by the main activity: true from onStop until onResume.
	public static boolean isAppOnBackground = false;
	/**
	 * Set in onCreate and cleared in onDestroy, so GetInstance returns null whenever no service is
	 * running.
	 */
	private static PullService instance;

	private SharedPreferences mPreferences;
	private Handler mHandler;
	private boolean reminded = false;

	public static PullService GetInstance() {
		return instance;
	}

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			// With no saved login time the default is now, so away is about 0 and no reminder
			// fires until a time is saved.
			long away = System.currentTimeMillis() - mPreferences.getLong("lastLoginTime", System.currentTimeMillis());
			// The check is strict: one falling exactly 86,400,000 ms after the login does not
			// remind.
			if (isAppOnBackground && mPreferences.getBoolean("push", true) && !reminded && away > AWAY_TIME) {
				reminded = true;
				remind();
			}
			// Reposted even after a reminder, so the loop runs until onDestroy removes it.
			mHandler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mPreferences = getSharedPreferences(PREFER_NAME, MODE_PRIVATE);
		mHandler = new Handler();
		mHandler.postDelayed(check, CHECK_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY restart can deliver a null intent, so each extra is read only when
		// present.
		if (intent != null && intent.hasExtra("mainActivityName")) {
			mPreferences.edit().putString("mainActivityName", intent.getStringExtra("mainActivityName")).apply();
		}
		if (intent != null && intent.hasExtra("lastLoginTime")) {
			SaveLastLoginTime(intent.getLongExtra("lastLoginTime", System.currentTimeMillis()));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(check);
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void SaveLastLoginTime() {
		SaveLastLoginTime(System.currentTimeMillis());
	}

	private void SaveLastLoginTime(long time) {
		mPreferences.edit().putLong("lastLoginTime", time).apply();
		// A new login starts a new absence, which allows another reminder.
		reminded = false;
	}

	/** false: no reminders. */
	public void IsPush(boolean isPush) {
		mPreferences.edit().putBoolean("push", isPush).apply();
	}

	private void remind() {
		// The target class comes from the stored name. FLAG_ACTIVITY_NEW_TASK is required because
		// a service has no task to start an activity into.
		Intent intent = new Intent().setClassName(this, mPreferences.getString("mainActivityName", ""))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent open = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.app_icon).setContentTitle(getString(R.string.app_name))
				.setContentText("好久不见，快回来看看吧！").setContentIntent(open).setAutoCancel(true);
		// The id is always 1, so a new reminder replaces an earlier one still shown.
		manager.notify(1, builder.build());
	}
}
