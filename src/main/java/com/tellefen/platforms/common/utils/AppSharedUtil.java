package com.tellefen.platforms.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Items stored for the game, in the app's default SharedPreferences file.
 */
public class AppSharedUtil {

    public static void clear(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }

    public static void put(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
