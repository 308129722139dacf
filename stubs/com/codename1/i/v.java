package com.codename1.i;

import android.content.SharedPreferences;

import com.codename1.impl.android.c;

/** Stand-in: the framework's Preferences. */
public class v {
    /**
     * This stub keeps values in the context's Android SharedPreferences named CN1Preferences,
     * while the framework's Preferences keeps them in its own Storage entry.
     */
    private static SharedPreferences preferences() { return c.context.getSharedPreferences("CN1Preferences", 0); }
    public static void a(String key, String value) { preferences().edit().putString(key, value).commit(); }
    public static void a(String key, boolean value) { preferences().edit().putBoolean(key, value).commit(); }
    public static void a(String key, long value) { preferences().edit().putLong(key, value).commit(); }
    public static boolean b(String key, boolean defaultValue) { return preferences().getBoolean(key, defaultValue); }
    public static String b(String key, String defaultValue) { return preferences().getString(key, defaultValue); }
}
