/*
 * Wraps one SharedPreferences handed in by the caller: reads go straight to it, and each write is
 * its own edit.
 */
package com.welvavan.utils;

import android.content.SharedPreferences;

/**
 * A small string store over one SharedPreferences file.
 */
public class PreferencesStore {

    private final SharedPreferences preferences;

    public PreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean contains(String key) {
        // A null key answers false without asking the preferences.
        return key != null && preferences.contains(key);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, reporting no
        // result.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
