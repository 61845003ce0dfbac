/*
 * Keeps only the permissions not yet granted and asks Android for them under REQUEST_CODE. It
 * stores that exact array in asked. The activity must forward onRequestPermissionsResult here, and
 * only a result for that same array is answered. Each instance holds one pending request, so a
 * second requestPermission before the answer replaces asked.
 */
package com.zalrelor.commutil;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks Android for permissions and tells its PermissionBack the answer to its own request.
 */
public class permissionUtil {
	public static final int REQUEST_CODE = 23;
	private Activity mActivity;
	private PermissionBack mBack;
	// The permissions of the request still waiting for its answer, or null.
	private String[] asked;

	public permissionUtil(Activity activity, PermissionBack back) {
		mActivity = activity;
		mBack = back;
	}

	/** Asks for those not yet granted; with all granted already, success() at once. */
	public void requestPermission(String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			mBack.success();
			return;
		}
		asked = missing.toArray(new String[0]);
		ActivityCompat.requestPermissions(mActivity, asked, REQUEST_CODE);
	}

	/** Answers only its own request: success() when all were granted, else fail with the denied ones. */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Arrays.equals needs the same order and contents. An instance that asked for four
		// permissions ignores a result for only RECORD_AUDIO, even under the same code. An empty
		// result array never matches, so the request stays pending.
		if (requestCode != REQUEST_CODE || asked == null || !Arrays.equals(asked, permissions)) {
			return;
		}
		// Cleared before answering, so a repeated delivery of the same result is ignored.
		asked = null;
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
			}
		}
		if (denied.isEmpty()) {
			mBack.success();
		} else {
			mBack.fail(denied);
		}
	}
}
