package com.shop.iceball.shoppingcart.pay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cart JSON lives in the "News" preferences file under the given key. Mode 0 is MODE_PRIVATE.
 */
public class CartPrefs {
    public static String readPreference(Context context, String json_cart) {
        SharedPreferences pref = context.getSharedPreferences("News", 0);
        // A missing key yields "".
        return pref.getString(json_cart, "");
    }

    public static void writePreference(Context context, String json_cart, String s) {
        // commit() writes synchronously, so a read right after sees the new value.
        context.getSharedPreferences("News", 0).edit().putString(json_cart, s).commit();
    }
}
