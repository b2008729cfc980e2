package com.brarorex.indiansocietyforspices.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the member's values (username, auth, member_id, image) as strings in the app's shared
 * preferences.
 */
public class BaseClass {

    private static final String PREFS_NAME = "IndianSocietyForSpices";

    public String getSharedPreferance(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public void setSharedPreferance(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
