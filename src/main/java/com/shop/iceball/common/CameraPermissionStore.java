package com.shop.iceball.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.shop.iceball.app.MyAppliction;

/**
 * Remembers that the camera permission was refused once, in the app's "share_data" preferences
 */
public class CameraPermissionStore {

	private static final String KEY = "camera_permission_denied";

	public static boolean isPermissionDenied() {
		return prefs().getBoolean(KEY, false);
	}

	public static void setPermissionDenied(boolean denied) {
		prefs().edit().putBoolean(KEY, denied).apply();
	}

	private static SharedPreferences prefs() {
		return MyAppliction.getContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
	}
}
