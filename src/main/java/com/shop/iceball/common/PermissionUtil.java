package com.shop.iceball.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

	/**
	 * True when the camera may be used. Otherwise asks for it with request code 0 (the answer
	 * comes to the activity's onRequestPermissionsResult) and returns false.
	 */
	public static boolean checkPermission(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
		return false;
	}
}
