/*
 * Holds the single shared store for drafts, backed by the app-private "draft" preferences file.
 * The file is opened through the application context from AppConfig on the first getInstance call.
 */
package com.welvavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvavan.framework.AppConfig;

/**
 * 草稿
 */
public class DraftManager extends PreferencesStore {

    private static final String PREF_NAME = "draft";
    private static DraftManager instance;

    private DraftManager(SharedPreferences preferences) {
        super(preferences);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance over the same
     * preferences.
     */
    public static synchronized DraftManager getInstance() {
        if (instance == null) {
            Context app = AppConfig.getInstance().getAppContext();
            SharedPreferences pref = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            instance = new DraftManager(pref);
        }
        return instance;
    }
}
