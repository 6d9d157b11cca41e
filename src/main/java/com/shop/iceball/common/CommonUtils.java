package com.shop.iceball.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Digests, nonces and device details used to sign and send requests
 */
public class CommonUtils {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Letters and digits, len characters long (the nonce of a signed request)
	 */
	public static String randomString(int len) {
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * SHA-1 of the text as lowercase hex (the signature of a signed request)
	 */
	public static String hash(String text) {
		return digest("SHA-1", text);
	}

	/**
	 * Same digest as hash
	 */
	public static String sign(String text) {
		return hash(text);
	}

	/**
	 * MD5 of the text as lowercase hex. Always the same for the same text, so a stored result can
	 * be sent again as it is.
	 */
	public static String encrypt(String text) {
		return digest("MD5", text);
	}

	/**
	 * The Android id of the device, or a digest of its model and system when there is none
	 */
	public static String deviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = encrypt(getDeviceInfo(context) + getSystemInfo(context));
		}
		return id;
	}

	public static String getDeviceCode(Context context) {
		return deviceId(context);
	}

	/**
	 * Maker and model, e.g. "Xiaomi MI 6"
	 */
	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Android version and API level, e.g. "Android 9 (API 28)"
	 */
	public static String getSystemInfo(Context context) {
		return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
	}

	private static String digest(String algorithm, String text) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			byte[] bytes = md.digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
