package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of the SDK's SharedPreferences file.
 */
public class SPUtil {
    private static final String DEFAULT_NAME = "bidmadPref";

    private final SharedPreferences prefs;

    public SPUtil(Context context) {
        this(context, DEFAULT_NAME);
    }

    public SPUtil(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setData(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setData(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setData(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void setData(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getData(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getData(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getData(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getData(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
