/*
 * Keeps one user's settings in the SharedPreferences file "user_" plus the cust id, and creates
 * that user's directory tree under the app's storage folder when constructed. Each setter commits
 * at once, through putInt/putString or its own editor. Notice counts live in one JSON string that
 * loadNotice parses again on each read; clearUnread reads it, edits it and writes it back. Many
 * getters and setters are aliases over one key, so a write under any of them is seen by every
 * reader of that key.
 */
package com.zendatec.jingyinghui.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvotor.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Preferences of one user (file "user_&lt;custId&gt;"): profile values shown in the app, unread
 * counters, notice counts and settings, plus the user's storage directories.
 * Where callers use several names for one value, each name reads or writes the same key.
 */
public final class AppPreferences {

	private static final String KEY_UNREAD_CHAT = "unread_chat_count";
	private static final String KEY_USER_STATUS = "user_status";
	private static final String KEY_FIRST_RUN = "first_run";
	private static final String KEY_GROUP_ADMIN = "group_admin_";
	private static final String KEY_NOTICE = "notice";
	private static final String KEY_NEW_FRIEND = "new_friend_count";
	private static final String KEY_NAME = "name";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_SEX = "sex";
	private static final String KEY_AVATAR = "avatar";
	private static final String KEY_COMPANY_NAME = "company_name";
	private static final String KEY_COMPANY_ID = "company_id";
	private static final String KEY_POSITION = "position";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_COVER_URL = "cover_url";
	private static final String KEY_STAR_TYPE_ID = "star_type_id";
	private static final String KEY_ASSISTANT = "is_assistant";
	private static final String KEY_ASSISTANT_STAR = "assistant_star";
	private static final String KEY_AUTH_TYPE_ID = "auth_type_id";
	private static final String KEY_OPEN_FUNCTIONS = "open_functions";
	private static final String KEY_FRIEND_LAST_UPDATE_ID = "friend_last_update_id";
	private static final String KEY_CONTACTS_CACHE = "contacts_cache";
	private static final String KEY_DISPLAY_TYPE_ID = "display_type_id";
	private static final String KEY_NOTIFY = "notify_enabled";
	private static final String KEY_SOUND = "sound_enabled";
	private static final String KEY_VIBRATE = "vibrate_enabled";
	private static final String KEY_SECRET_TEXT = "secret_text";
	private static final String KEY_SECRET_VALUE = "secret_value";

	// notice modules whose latest sender is shown as an avatar
	private static final int MODULE_FRIEND_DYNAMIC = 2;
	private static final int MODULE_DYNAMIC_NOTICE = 53;

	/*
	 * storage directories, each ending with a separator
	 */
	public String appDir;
	public String rootPath;
	public String cachePath;
	public String dataPath;
	public String downloadPath;
	public String filePath;

	private final String custId;
	private SharedPreferences prefs;

	public AppPreferences(Context context, String custId) {
		// A null cust id becomes "", so the file is named "user_" and rootPath is appDir itself
		// (no per-user folder).
		this.custId = custId == null ? "" : custId;
		prefs = context.getSharedPreferences("user_" + this.custId,
				Context.MODE_PRIVATE);

		// Example: with cust id "123", rootPath is appDir + "123/" and cachePath is appDir +
		// "123/cache/".
		appDir = CommonUtils.getStoragePath() + context.getPackageName()
				+ File.separator;
		if (TextUtils.isEmpty(this.custId)) {
			rootPath = appDir;
		} else {
			rootPath = appDir + this.custId + File.separator;
		}
		cachePath = rootPath + "cache" + File.separator;
		dataPath = rootPath + "data" + File.separator;
		downloadPath = rootPath + "download" + File.separator;
		filePath = rootPath + "file" + File.separator;

		// The result of mkdirs is not checked, so a directory can still be absent after
		// construction.
		String[] dirs = { rootPath, cachePath, dataPath, downloadPath, filePath };
		for (int i = 0; i < dirs.length; i++) {
			File dir = new File(dirs[i]);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	public final String getCustId() {
		return custId;
	}

	/*
	 * unread chat messages (talk tab badge)
	 */
	public final int getUnreadChatMsgCount() {
		// 0 until a count has been stored.
		return prefs.getInt(KEY_UNREAD_CHAT, 0);
	}

	/**
	 * setUnreadCount, setTalkUnreadCount and setMsgCount all write this same key.
	 */
	public final void setUnreadCount(int count) {
		putInt(KEY_UNREAD_CHAT, count);
	}

	public final void setTalkUnreadCount(int count) {
		putInt(KEY_UNREAD_CHAT, count);
	}

	public final int getMsgCount() {
		return getUnreadChatMsgCount();
	}

	public final void setMsgCount(int count) {
		putInt(KEY_UNREAD_CHAT, count);
	}

	/*
	 * account status: 1 is a usable (registered, enabled) account
	 */
	public final int getUserStatus() {
		return prefs.getInt(KEY_USER_STATUS, 0);
	}

	public final void setUserStatus(int status) {
		putInt(KEY_USER_STATUS, status);
	}

	public final void setStatus(int status) {
		putInt(KEY_USER_STATUS, status);
	}

	public final void setRegisterStatus(int status) {
		putInt(KEY_USER_STATUS, status);
	}

	/*
	 * first start of the tabs for this user (welcome message)
	 */
	public final boolean isFirstRun() {
		// Stays true until clearFirstRun is called.
		return prefs.getBoolean(KEY_FIRST_RUN, true);
	}

	public final void clearFirstRun() {
		prefs.edit().putBoolean(KEY_FIRST_RUN, false).commit();
	}

	/*
	 * group chat admins: comma-separated cust ids per chat
	 */
	public final void setGroupAdmin(int chatId, String adminCustIds) {
		// One key per chat: chat 42 is stored under "group_admin_42", which isGroupAdmin("42")
		// reads back.
		putString(KEY_GROUP_ADMIN + chatId, adminCustIds);
	}

	public final boolean isGroupAdmin(String chatId) {
		// No stored list, or an empty one, means the user is not an admin.
		String ids = prefs.getString(KEY_GROUP_ADMIN + chatId, "");
		if (TextUtils.isEmpty(ids)) {
			return false;
		}
		String[] array = ids.split(",");
		for (int i = 0; i < array.length; i++) {
			// Entries are trimmed, so the list "7, 12" matches cust id "12"; otherwise the
			// comparison is exact.
			if (array[i].trim().equals(custId)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * notice counts from getNewNotice: {"<module_id>": {"new_count": n, "cust_id": id}, ...}
	 */
	public final void saveNotice(String data) {
		putString(KEY_NOTICE, data);
	}

	/**
	 * The notices the app holds now (the "data" of the getNewNotice request).
	 */
	public final String getUserDataParam() {
		// Gives "{}" when nothing is saved or the saved text cannot be parsed.
		return loadNotice().toString();
	}

	public final int getUnreadCount(int moduleId) {
		// Example: with saved notices {"53":{"new_count":3}}, getUnreadCount(53) is 3 and any
		// module not in the object gives 0.
		JSONObject item = loadNotice().optJSONObject(String.valueOf(moduleId));
		return item == null ? 0 : item.optInt("new_count", 0);
	}

	public final int getNoticeCount(int moduleId) {
		return getUnreadCount(moduleId);
	}

	/**
	 * Only a module already present is changed and saved; its count is set to 0, not removed, so
	 * its cust_id stays.
	 */
	public final void clearUnread(int moduleId) {
		JSONObject notice = loadNotice();
		JSONObject item = notice.optJSONObject(String.valueOf(moduleId));
		if (item != null) {
			try {
				item.put("new_count", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			saveNotice(notice.toString());
		}
	}

	/**
	 * Latest friend who posted a dynamic.
	 */
	public final long getUid() {
		JSONObject item = loadNotice().optJSONObject(
				String.valueOf(MODULE_FRIEND_DYNAMIC));
		// 0 when module 2 has no entry or no cust_id.
		return item == null ? 0 : item.optLong("cust_id", 0);
	}

	/**
	 * Latest sender of a notice on the user's dynamics.
	 */
	public final int getLatestCustId() {
		JSONObject item = loadNotice().optJSONObject(
				String.valueOf(MODULE_DYNAMIC_NOTICE));
		// Read as an int, unlike getUid, which reads cust_id as a long.
		return item == null ? 0 : item.optInt("cust_id", 0);
	}

	private JSONObject loadNotice() {
		// Corrupt saved text is only logged, not erased; every read then starts from an empty
		// object until saveNotice replaces it.
		String data = prefs.getString(KEY_NOTICE, "");
		if (!TextUtils.isEmpty(data)) {
			try {
				return new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	/*
	 * new friend requests (relations tab)
	 */
	public final int getNewFriend() {
		// getMessageCount and getTotalUnread return this same count.
		return prefs.getInt(KEY_NEW_FRIEND, 0);
	}

	public final void setNewFriend(int count) {
		putInt(KEY_NEW_FRIEND, count);
	}

	public final void setRequestCount(int count) {
		putInt(KEY_NEW_FRIEND, count);
	}

	public final int getMessageCount() {
		return getNewFriend();
	}

	public final int getTotalUnread() {
		return getNewFriend();
	}

	/*
	 * the user's name as shown in the app
	 */
	public final String getName() {
		// Five getters read this key and four setters write it.
		return prefs.getString(KEY_NAME, "");
	}

	public final String getUserName() {
		return getName();
	}

	public final String getNickname() {
		return getName();
	}

	public final String getNickName() {
		return getName();
	}

	public final String getCustName() {
		return getName();
	}

	public final void setName(String name) {
		putString(KEY_NAME, name);
	}

	public final void setUserName(String name) {
		putString(KEY_NAME, name);
	}

	public final void setNickName(String name) {
		putString(KEY_NAME, name);
	}

	public final void setCustName(String name) {
		putString(KEY_NAME, name);
	}

	/*
	 * other profile values
	 */
	public final void setUserId(String userId) {
		// These values are written here but not read back by any getter in this class.
		putString(KEY_USER_ID, userId);
	}

	public final void setSex(int sex) {
		putInt(KEY_SEX, sex);
	}

	public final void setAvatar(String avatar) {
		putString(KEY_AVATAR, avatar);
	}

	public final void setCompanyName(String companyName) {
		putString(KEY_COMPANY_NAME, companyName);
	}

	public final void setCompany(String company) {
		putString(KEY_COMPANY_NAME, company);
	}

	public final void setCompanyId(String companyId) {
		putString(KEY_COMPANY_ID, companyId);
	}

	public final void setPosition(String position) {
		putString(KEY_POSITION, position);
	}

	public final void setJobTitle(String jobTitle) {
		putString(KEY_POSITION, jobTitle);
	}

	public final void setEmail(String email) {
		putString(KEY_EMAIL, email);
	}

	/*
	 * cover picture of the user's dynamics page
	 */
	public final String getBgPicUrl() {
		return prefs.getString(KEY_COVER_URL, "");
	}

	public final void setCoverUrl(String url) {
		putString(KEY_COVER_URL, url);
	}

	/*
	 * star level of the user (1-5)
	 */
	public final int getLevel() {
		// 0 when no star level has been stored.
		return prefs.getInt(KEY_STAR_TYPE_ID, 0);
	}

	public final int getUserStarTypeId() {
		return getLevel();
	}

	public final void setUserStarTypeId(int starTypeId) {
		putInt(KEY_STAR_TYPE_ID, starTypeId);
	}

	public final void setStarTypeId(int starTypeId) {
		putInt(KEY_STAR_TYPE_ID, starTypeId);
	}

	/*
	 * assistant state: 1 is a certified assistant; the star gives the assistant level
	 */
	public final int getAssistantStatus() {
		return prefs.getInt(KEY_ASSISTANT, 0);
	}

	public final void setAssistant(int isAssistant) {
		putInt(KEY_ASSISTANT, isAssistant);
	}

	public final void setAssistantCertified(int isAssistant) {
		putInt(KEY_ASSISTANT, isAssistant);
	}

	public final int getAssistantType() {
		return prefs.getInt(KEY_ASSISTANT_STAR, 0);
	}

	public final void setAssistantStar(int star) {
		putInt(KEY_ASSISTANT_STAR, star);
	}

	/*
	 * company authentication state
	 */
	public final int getCompanyAuthStatus() {
		return prefs.getInt(KEY_AUTH_TYPE_ID, 0);
	}

	public final void setAuthTypeId(int authTypeId) {
		putInt(KEY_AUTH_TYPE_ID, authTypeId);
	}

	/*
	 * functions opened for this user: JSON array of names, e.g. ["skill"]
	 */
	public final void setOpenFunctions(String functions) {
		putString(KEY_OPEN_FUNCTIONS, functions);
	}

	/**
	 * Names are compared exactly: with ["skill"] saved, "skill" gives true and "Skill" false. A
	 * missing or unparseable list gives false; function must not be null, since equals is called
	 * on it.
	 */
	public final boolean hasFlag(String function) {
		String functions = prefs.getString(KEY_OPEN_FUNCTIONS, "");
		if (TextUtils.isEmpty(functions)) {
			return false;
		}
		try {
			JSONArray array = new JSONArray(functions);
			for (int i = 0; i < array.length(); i++) {
				if (function.equals(array.optString(i))) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * friend list sync
	 */
	public final long getFriendLastUpdateId() {
		// 0 means nothing has been synced yet; clearFriendCache sets it back to 0.
		return prefs.getLong(KEY_FRIEND_LAST_UPDATE_ID, 0);
	}

	public final void setFriendLastUpdateId(long lastUpdateId) {
		prefs.edit().putLong(KEY_FRIEND_LAST_UPDATE_ID, lastUpdateId).commit();
	}

	/**
	 * Makes the next friend list request fetch every friend again.
	 */
	public final void clearFriendCache() {
		prefs.edit().putLong(KEY_FRIEND_LAST_UPDATE_ID, 0).commit();
	}

	/*
	 * phone contacts last checked against the server (JSON)
	 */
	public final String getContactsCache() {
		return prefs.getString(KEY_CONTACTS_CACHE, "");
	}

	public final void setContactsCache(String cache) {
		putString(KEY_CONTACTS_CACHE, cache);
	}

	/*
	 * display type (settings toggle, sent as display_type_id)
	 */
	public final boolean hasDisplayType() {
		// Tells a value that was never set apart from a stored 0, which getPushStatus cannot.
		return prefs.contains(KEY_DISPLAY_TYPE_ID);
	}

	public final int getPushStatus() {
		return prefs.getInt(KEY_DISPLAY_TYPE_ID, 0);
	}

	public final void setDisplayTypeId(int displayTypeId) {
		putInt(KEY_DISPLAY_TYPE_ID, displayTypeId);
	}

	/*
	 * new message notification settings
	 */
	public final boolean isNotifyEnabled() {
		// Notification, sound and vibration all default to on.
		return prefs.getBoolean(KEY_NOTIFY, true);
	}

	public final void setNotifyEnabled(boolean enabled) {
		prefs.edit().putBoolean(KEY_NOTIFY, enabled).commit();
	}

	public final boolean isSoundEnabled() {
		return prefs.getBoolean(KEY_SOUND, true);
	}

	public final void setSoundEnabled(boolean enabled) {
		prefs.edit().putBoolean(KEY_SOUND, enabled).commit();
	}

	public final boolean isVibrateEnabled() {
		return prefs.getBoolean(KEY_VIBRATE, true);
	}

	/*
	 * privacy setting
	 */
	public final String getSecretText() {
		return prefs.getString(KEY_SECRET_TEXT, "");
	}

	public final String getSecretValue() {
		return prefs.getString(KEY_SECRET_VALUE, "");
	}

	/**
	 * File a picture to share is downloaded to.
	 */
	public final String getShareImagePath() {
		// One fixed file name, so each shared picture overwrites the previous one.
		return cachePath + "share_image.jpg";
	}

	/**
	 * commit writes to disk synchronously on the caller's thread, one write per call.
	 */
	private void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	private void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
