/*
 * Reads a text asset as UTF-8 and returns its lines joined together. If an IO error occurs, it
 * prints the trace and returns whatever was read before the error, or an empty string.
 */
package com.shop.iceball.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
	public static String readAssetFile(String filename, Context context) {
		BufferedReader reader = null;
		String text = "";
		try {
			InputStream is = context.getAssets().open(filename);
			InputStreamReader isReader;
			isReader = new InputStreamReader(is, "utf-8");
			reader = new BufferedReader(isReader);
			String str = "";
			// readLine strips line breaks, so an asset holding "a\nb" comes back as "ab".
			while ((str = reader.readLine()) != null) {
				text += str;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return text;
	}
}
