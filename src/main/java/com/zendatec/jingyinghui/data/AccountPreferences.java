package com.zendatec.jingyinghui.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * App-wide preferences, kept in the "account_config" file that
 * JingYingHuiApplication.saveAccount writes (token, cust_id, display_id).
 * Where callers use several names for one value, each name reads or writes the same key.
 */
public final class AccountPreferences {

	/**
	 * The keys below are visible to the package so other classes in it use the same names.
	 */
	static final String FILE_NAME = "account_config";

	static final String KEY_TOKEN = "token";
	static final String KEY_CUST_ID = "cust_id";
	static final String KEY_DISPLAY_ID = "display_id";
	// true after a logout (or before the first login): no automatic login, push stays off
	static final String KEY_LOGOUT = "logout";

	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_FIRST_LAUNCH = "first_launch";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_LANGUAGE_TYPE = "language_type";
	private static final String KEY_CUST_TYPE = "cust_type";
	private static final String KEY_COUNTRY_PREFIX = "country_prefix";
	private static final String KEY_COUNTRY_NAME = "country_name";
	private static final String KEY_NEW_VERSION = "new_version";
	private static final String KEY_CONTACTS_ALLOWED = "contacts_allowed";
	private static final String KEY_LOCATION_ENABLED = "location_enabled";

	private SharedPreferences prefs;

	public AccountPreferences(Context context) {
		// MODE_MULTI_PROCESS reloads the file each time getSharedPreferences is called, so values
		// written by another process of the app are seen.
		prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
	}

	/*
	 * account saved at login
	 */
	public final String getCustId() {
		// Empty string, not null, when no login is saved.
		return prefs.getString(KEY_CUST_ID, "");
	}

	public final String getUserId() {
		return getCustId();
	}

	public final String getToken() {
		return prefs.getString(KEY_TOKEN, "");
	}

	public final String getAccessToken() {
		return getToken();
	}

	public final String getDisplayId() {
		return prefs.getString(KEY_DISPLAY_ID, "");
	}

	public final String getZendatecId() {
		return getDisplayId();
	}

	/**
	 * Removes the saved login, so the next start goes to the login screen.
	 */
	public final void clearSession() {
		// Besides dropping the login, this marks the user as logged out and the guide as seen, so
		// the next start skips the guide.
		prefs.edit().remove(KEY_TOKEN).remove(KEY_CUST_ID)
				.remove(KEY_DISPLAY_ID).putBoolean(KEY_LOGOUT, true)
				.putBoolean(KEY_FIRST_LAUNCH, false).commit();
	}

	/*
	 * the account the user logs in with (phone number or email)
	 */
	public final String getAccountName() {
		return prefs.getString(KEY_ACCOUNT, "");
	}

	public final String getLoginAccount() {
		return getAccountName();
	}

	public final void setUserName(String account) {
		putString(KEY_ACCOUNT, account);
	}

	public final void setLastAccount(String account) {
		putString(KEY_ACCOUNT, account);
	}

	public final void setMobilePhone(String phone) {
		putString(KEY_ACCOUNT, phone);
	}

	/*
	 * login state: set on logout (push off), cleared when the push service is bound after a login
	 */
	public final void setPushConnecting(boolean logout) {
		// true marks the user as logged out, false as logged in.
		prefs.edit().putBoolean(KEY_LOGOUT, logout).commit();
	}

	public final boolean isLogout() {
		// Defaults to true, so a fresh install counts as logged out.
		return prefs.getBoolean(KEY_LOGOUT, true);
	}

	public final boolean isLoginExpired() {
		return isLogout();
	}

	public final String getDeviceToken() {
		// Not kept in this file; read from the application's static field.
		return JingYingHuiApplication.deviceId;
	}

	/*
	 * first launch: true until the guide has been shown
	 */
	public final boolean isFirstLaunch() {
		return prefs.getBoolean(KEY_FIRST_LAUNCH, true);
	}

	public final void initDisplayType() {
		// Only sets the first-launch flag to false.
		prefs.edit().putBoolean(KEY_FIRST_LAUNCH, false).commit();
	}

	/*
	 * language: type 0 follows the system language
	 */
	public final String getLanguage() {
		return prefs.getString(KEY_LANGUAGE, "");
	}

	public final String getLocale() {
		return getLanguage();
	}

	public final void setLanguage(String language) {
		putString(KEY_LANGUAGE, language);
	}

	public final int getLanguageType() {
		// 0 when never set.
		return prefs.getInt(KEY_LANGUAGE_TYPE, 0);
	}

	public final void resetLanguageType() {
		prefs.edit().putInt(KEY_LANGUAGE_TYPE, 0).commit();
	}

	/**
	 * Customer type of the logged-in account; 6 is a company account.
	 */
	public final int getUserType() {
		// 0 when never set.
		return prefs.getInt(KEY_CUST_TYPE, 0);
	}

	public final void setUserType(int type) {
		prefs.edit().putInt(KEY_CUST_TYPE, type).commit();
	}

	public final int getRoleType() {
		return getUserType();
	}

	public final int getRole() {
		return getUserType();
	}

	public final int getLoginType() {
		return getUserType();
	}

	/*
	 * phone country prefix, e.g. "+86"
	 */
	public final String getCountryCode() {
		return prefs.getString(KEY_COUNTRY_PREFIX, "");
	}

	public final void setCountryCode(String prefix) {
		putString(KEY_COUNTRY_PREFIX, prefix);
	}

	public final String getCountryPrefix() {
		return getCountryCode();
	}

	public final void setCountryPrefix(String prefix) {
		setCountryCode(prefix);
	}

	public final void setCountryName(String name) {
		putString(KEY_COUNTRY_NAME, name);
	}

	/*
	 * a newer app version is available (red dot in the settings)
	 */
	public final void setVoice(boolean newVersion) {
		// Writes the new-version flag that hasRedDot reads.
		prefs.edit().putBoolean(KEY_NEW_VERSION, newVersion).commit();
	}

	public final boolean hasRedDot() {
		return prefs.getBoolean(KEY_NEW_VERSION, false);
	}

	/*
	 * permissions the user has agreed to
	 */
	public final boolean isContactsAllowed() {
		return prefs.getBoolean(KEY_CONTACTS_ALLOWED, false);
	}

	public final void enableContacts() {
		prefs.edit().putBoolean(KEY_CONTACTS_ALLOWED, true).commit();
	}

	public final boolean isLocationEnabled() {
		return prefs.getBoolean(KEY_LOCATION_ENABLED, false);
	}

	public final void enableRadar() {
		prefs.edit().putBoolean(KEY_LOCATION_ENABLED, true).commit();
	}

	/**
	 * Writes pending changes to disk now.
	 */
	public final void commit() {
		// Commits an empty edit. Every setter here already commits on its own.
		prefs.edit().commit();
	}

	private void putString(String key, String value) {
		// commit writes synchronously on the calling thread.
		prefs.edit().putString(key, value).commit();
	}
}
