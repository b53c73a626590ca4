package com.welvavan.framework.base.utils;

import android.content.SharedPreferences;

/**
 * A preference file with string values, for the app's small stores to extend.
 */
public class SharedPref {

    private final SharedPreferences pref;

    public SharedPref(SharedPreferences pref) {
        this.pref = pref;
    }

    public void putString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public String getString(String key) {
        return pref.getString(key, null);
    }

    public void remove(String key) {
        pref.edit().remove(key).apply();
    }
}
