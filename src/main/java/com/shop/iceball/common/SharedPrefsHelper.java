/*
 * Static helpers that read, write and remove string values in the private preferences file
 * "share_data", opening it from the given context on each call. Writes go through EditorCompat,
 * which calls the asynchronous apply when it is available and falls back to the blocking commit.
 */
package com.shop.iceball.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPrefs 保存/删除/获取
 * 
 */
public class SharedPrefsHelper {

	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		EditorCompat.applyOrCommit(editor);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		EditorCompat.applyOrCommit(editor);
	}

	public static String getString(Context context, String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * Calls the Editor {@code apply} method via reflection, falling back to {@code commit}.
	 */
	private static class EditorCompat {

		/**
		 * Looked up once, when EditorCompat is first used. It is null if Editor has no apply
		 * method.
		 */
		private static final Method applyMethod = loadApplyMethod();

		private static Method loadApplyMethod() {
			try {
				Class clazz = SharedPreferences.Editor.class;
				return clazz.getMethod("apply");
			} catch (NoSuchMethodException ex) {
			}
			return null;
		}

		public static void applyOrCommit(SharedPreferences.Editor editor) {
			try {
				// Any reflection failure falls through to commit, so the edit is still written,
				// but synchronously.
				if (applyMethod != null) {
					// apply returns immediately and writes to disk in the background.
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException ex) {
			} catch (IllegalAccessException ex) {
			} catch (InvocationTargetException ex) {
			}
			editor.commit();
		}
	}
}
