/*
 * Stores the signed-in pair, perm_id and perm_key, in the private preferences file "shop" so that
 * it outlives restarts. init must run before any getter or setter, because until then preferences
 * is null.
 */
package com.melvovel.shop.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's pair, kept in SharedPreferences across restarts. init() comes first.
 */
public class Constants {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("shop", Context.MODE_PRIVATE);
    }

    /**
     * Answers "" when no id has been stored yet.
     */
    public static String getPermId() {
        return preferences.getString("perm_id", "");
    }

    public static void setPermId(String permId) {
        preferences.edit().putString("perm_id", permId).apply();
    }

    public static String getPermKey() {
        return preferences.getString("perm_key", "");
    }

    public static void setPermKey(String permKey) {
        preferences.edit().putString("perm_key", permKey).apply();
    }
}
