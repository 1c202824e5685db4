package com.zendatec.jingyinghui.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * The logged-in account, as the network code needs it. Account values live in the
 * "account_config" preferences, which are read again on every call, so the push service's
 * process (":push") sees a login made in the app's main process.
 */
public final class Session {

	private static Session instance;

	private String userName;

	// auth string the chat server handed out with its address (getChatServer)
	private String phone;

	private Session() {
	}

	public static synchronized Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	/**
	 * The preferences are opened on every call and nothing is cached here, so a write made in the
	 * other process is seen on the next read.
	 */
	private SharedPreferences prefs() {
		return JingYingHuiApplication.getInstance().getApplicationContext()
				.getSharedPreferences(AccountPreferences.FILE_NAME,
						Context.MODE_MULTI_PROCESS);
	}

	public final String getCustId() {
		// Returns "" when no account is stored.
		return prefs().getString(AccountPreferences.KEY_CUST_ID, "");
	}

	public final void setCustId(String custId) {
		// commit writes before it returns, so a read from the other process right after sees the
		// new value.
		prefs().edit().putString(AccountPreferences.KEY_CUST_ID, custId).commit();
	}

	public final String getDisplayId() {
		return prefs().getString(AccountPreferences.KEY_DISPLAY_ID, "");
	}

	public final void setDisplayId(String displayId) {
		prefs().edit().putString(AccountPreferences.KEY_DISPLAY_ID, displayId).commit();
	}

	public final String getToken() {
		return prefs().getString(AccountPreferences.KEY_TOKEN, "");
	}

	public final void setToken(String token) {
		prefs().edit().putString(AccountPreferences.KEY_TOKEN, token).commit();
	}

	public final boolean isLogout() {
		// With no stored flag the account counts as logged out.
		return prefs().getBoolean(AccountPreferences.KEY_LOGOUT, true);
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}
}
