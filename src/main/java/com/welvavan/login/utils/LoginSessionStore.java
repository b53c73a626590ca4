/*
 * A single instance stores login data in Android SharedPreferences. The account, the password and
 * one JSON session per client id go in the "login-session" file. Two generated device ids go in
 * the "app" file. Each write is committed synchronously. The instance is created when the class
 * loads and reads its context from AppConfig then, so AppConfig must already hold a context.
 */
package com.welvavan.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.welvavan.framework.AppConfig;
import com.welvavan.utils.JsonUtils;
import com.welvavan.login.LoginSession;

import java.util.UUID;

/**
 * 存储{@link LoginSession}数据
 */
public class LoginSessionStore {

	/**
	 * Created eagerly at class load, not on first getInstance call.
	 */
	private static LoginSessionStore INSTANCE = new LoginSessionStore();
	private Context context;

	private LoginSessionStore() {
		context = AppConfig.getInstance().getAppContext();
	}

	public static LoginSessionStore getInstance() {
		return INSTANCE;
	}

	/**
	 * Fetched again on every call, not cached in a field.
	 */
	private SharedPreferences getPrefs() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"login-session", Activity.MODE_PRIVATE);
		return sharedPreferences;
	}

	public void setAccount(String account) {
		Editor editor = getPrefs().edit();
		editor.putString("account", account);
		editor.commit();
	}

	public void clearAccount() {
		Editor editor = getPrefs().edit();
		editor.remove("account");
		editor.commit();
	}

	/**
	 * Returns an empty string when no account was saved.
	 */
	public String getAccount() {
		return getPrefs().getString("account", "");
	}

	public void setPassword(String pwd) {
		Editor editor = getPrefs().edit();
		editor.putString("pwd", pwd);
		editor.commit();
	}

	public void clearPassword() {
		Editor editor = getPrefs().edit();
		editor.remove("pwd");
		editor.commit();
	}

	public String getPassword() {
		return getPrefs().getString("pwd", "");
	}

	/**
	 * The client id is used directly as the key, so sessions share one key space with the
	 * "account" and "pwd" entries.
	 */
	public void saveSession(String clientid, LoginSession info) {
		Editor editor = getPrefs().edit();
		editor.putString(clientid, JsonUtils.toJsonString(info));
		editor.commit();
	}

	public void removeSession(String clientid) {
		Editor editor = getPrefs().edit();
		editor.remove(clientid);
		editor.commit();
	}

	/**
	 * A missing key passes an empty string to the JSON conversion.
	 */
	public LoginSession getSession(String clientid) {
		String json = getPrefs().getString(clientid, "");
		return JsonUtils.toObjectNoExp(json, LoginSession.class);
	}

	/**
	 * Generated once and stored. Later calls return the same value until the app's data is
	 * cleared. It sits apart from the login file, so clearing the account leaves it.
	 */
	public String getDeviceUuid() {
		SharedPreferences preferences = context.getSharedPreferences(
				"app", Activity.MODE_PRIVATE);
		String duuid = preferences.getString("DeviceUUID", null);
		if (duuid == null) {
			Editor editor = preferences.edit();
			duuid = UUID.randomUUID().toString();
			editor.putString("DeviceUUID", duuid);
			editor.commit();
		}
		return duuid;
	}

	/**
	 * Kept under its own key, so it is generated and stored independently and usually differs from
	 * DeviceUUID.
	 */
	public String getComDeviceUuid() {
		SharedPreferences preferences = context.getSharedPreferences(
				"app", Activity.MODE_PRIVATE);
		String duuid = preferences.getString("ComDeviceUUID", null);
		if (duuid == null) {
			Editor editor = preferences.edit();
			duuid = UUID.randomUUID().toString();
			editor.putString("ComDeviceUUID", duuid);
			editor.commit();
		}
		return duuid;
	}
}
