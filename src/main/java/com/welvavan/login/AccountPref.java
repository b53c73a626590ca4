/*
 * Process-wide account preference store backed by the private SharedPreferences file named by
 * PREF_NAME; LoginManager writes each successful login's email-to-openid pair through the
 * inherited put.
 */
package com.welvavan.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.utils.SharedPref;

/**
 * 账户配置，通过put（key,value）进行本地缓存持久化
 * **/
public class AccountPref extends SharedPref {

    private static final String PREF_NAME = "account-pref";

    private static AccountPref instance = null;

    /**
     * Creates the single instance lazily under the class lock, so AppConfig must already hold the
     * app context on the first call.
     */
    public static synchronized AccountPref getInstance() {
        if (instance == null) {
            SharedPreferences pref = AppConfig.getInstance().getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            instance = new AccountPref(pref);
        }
        return instance;
    }

    private AccountPref(SharedPreferences pref) {
        super(pref);
    }

}
