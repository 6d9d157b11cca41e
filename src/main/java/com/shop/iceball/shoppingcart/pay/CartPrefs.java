package com.shop.iceball.shoppingcart.pay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cart JSON lives in the private "News" preferences file under the given key.
 */
public class CartPrefs {
    public static String readPreference(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("News", Context.MODE_PRIVATE);
        // A missing key yields "".
        return pref.getString(key, "");
    }

    public static void writePreference(Context context, String key, String value) {
        // commit() writes synchronously, so a read right after sees the new value.
        context.getSharedPreferences("News", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
