/*
 * Provides one lazily created preferences store backed by the private SharedPreferences file named
 * "config", opened from the application context that AppConfig holds.
 */
package com.welvavan.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvavan.framework.AppConfig;
import com.welvavan.utils.PreferencesStore;

public class AppPreferences extends PreferencesStore {
    private static final String PREF_NAME = "config";

    private static AppPreferences instance;

    private AppPreferences(SharedPreferences prefer) {
        super(prefer);
    }

    synchronized public static AppPreferences getInstance()
    {
        // The first call needs AppConfig to already hold a context; later calls reuse the same
        // instance, and the synchronized method stops two threads from each creating one.
        if(instance==null){
            AppConfig cfg = AppConfig.getInstance();
            Context context = cfg.getAppContext();
            SharedPreferences prefer = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            instance = new AppPreferences(prefer);
        }
        return instance;
    }
}
