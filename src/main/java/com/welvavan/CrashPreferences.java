/*
 * Stores one crash reason string in the private "mc-pref" shared preferences through a lazily
 * created singleton. saveCrash overwrites any earlier reason. takeCrash reads the reason and
 * removes it, so each saved reason is returned once.
 */
package com.welvavan;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.utils.SharedPref;

public class CrashPreferences extends SharedPref {
	
	private static CrashPreferences instance;
	
	private CrashPreferences(SharedPreferences pref){
		super(pref);
	}
	
	/**
	 * Synchronized, so concurrent first calls build only one instance; AppConfig must already hold
	 * an app context.
	 */
	public synchronized static CrashPreferences getInstance(){
		if(instance == null){
			SharedPreferences pref = AppConfig.getInstance().getAppContext().getSharedPreferences("mc-pref", Context.MODE_PRIVATE);
			instance = new CrashPreferences(pref);
		}
		return instance;
	}
	
	private static final String KEY_LATEST_CRASH = "latest-crash";
	
	public void saveCrash(String reason){
		putString(KEY_LATEST_CRASH, reason);
	}
	
	public String takeCrash(){
		String reason = getString(KEY_LATEST_CRASH);
		remove(KEY_LATEST_CRASH);
		return reason;
	}
	
}
