/*
 * Application object holding process-wide static state: account and user preferences, the chat
 * database, locale, network flag and a list of open activities. It also offers helpers that
 * screens call. onCreate sets the singleton, finds this process's name and opens the chat
 * database. When the name does not contain ":push", it also loads per-user preferences, the unread
 * count, channel and device id, applies the language and registers one receiver for locale,
 * restart and connectivity broadcasts. saveAccount switches user by rewriting the stored account,
 * the Session, userData and the chat database.
 */
package com.zendatec.jingyinghui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvotor.activity.AlvoTorApplication;
import com.alvotor.cache2.ImageTaskBuilder;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.talk.JYHTeamActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.data.AccountPreferences;
import com.zendatec.jingyinghui.data.AppPreferences;
import com.zendatec.jingyinghui.data.Session;
import com.zendatec.jingyinghui.database.DatabaseManager;
import com.zendatec.jingyinghui.friend.FriendListRequest;
import com.zendatec.jingyinghui.callbacks.FriendInfoListener;
import com.zendatec.jingyinghui.callbacks.LoadListener;
import com.zendatec.jingyinghui.callbacks.ResultListener;
import com.zendatec.jingyinghui.news.NewsSettingActivity;
import com.zendatec.jingyinghui.personal.MeDetailActivity;
import com.zendatec.jingyinghui.request.AppVersionRequest;
import com.zendatec.jingyinghui.widget.MessageDialog;
import com.selrelio.chat.common.tran.bean.CountryManager;
import com.selrelio.client.utils.CustomToast;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

public class JingYingHuiApplication extends AlvoTorApplication {
	/**
	 * Assigned in onCreate. getInstance creates an object with new if called earlier, and Android
	 * has not initialized that object.
	 */
	public static JingYingHuiApplication instance = null;

	/**
	 * Language last applied by updateLocale; null until it first runs.
	 */
	public static String languageCode = null;
	/**
	 * Taken from the CHANNEL manifest meta-data in onCreate, or SampleVendor when that value is
	 * missing.
	 */
	public static String channel = "";
	/**
	 * Filled from TelephonyManager in onCreate, outside the push process only.
	 */
	public static String deviceId = "";

	/**
	 * Chat database for the Session's customer id, opened lazily. It stays null while the Session
	 * has no id, and is closed and reopened on start-up and on every saveAccount.
	 */
	private DatabaseManager chatService;

	/*
	 * shared preferences
	 */
	public static AppPreferences userData;
	/**
	 * Created in every process by onCreate. userData, by contrast, is keyed by customer id and
	 * built only outside the push process and in saveAccount.
	 */
	public static AccountPreferences appPrefs;

	/**
	 * Custom toast created once in onCreate; showCustomDialog reuses it and replaces its view and
	 * gravity each time.
	 */
	private static CustomToast loadingDialog;
	private static String apkFileName = "jingyinghui.apk";

	public static int unusedCounter = 0;
	/**
	 * Loaded from userData at start-up and again after each account switch.
	 */
	public static int unreadCount = 0;

	public static boolean pendingFlag = false;

	/**
	 * Replaced by the installed package's versionName in onCreate; this value remains only if that
	 * lookup fails.
	 */
	public static String versionName = "3.0.3";

	public static boolean enabledFlag = true;

	// the lottery game asks the server for its result (false: drawn locally)
	public static boolean useServerLottery = true;

	/**
	 * Changed only by connectivity broadcasts, so it is false until the first one arrives. The
	 * toast helpers show a network error while it is false.
	 */
	public static boolean networkConnected = false;

	/**
	 * -1 means nothing is pending. MainActivity sets it to 1 when launched from a notification
	 * whose msg_type is 5.
	 */
	public static int pendingMsgType = -1;

	public static double latitude = 0d;
	public static double longitude = 0d;

	/**
	 * Filled by addActivity and emptied by finishAllActivities; removeActivity drops single
	 * entries.
	 */
	private static ArrayList<Activity> activityStack = new ArrayList<Activity>();

	/**
	 * Found by matching this pid in onCreate. A null value, when no process matches, is handled
	 * like the main process.
	 */
	private String processName;

	/**
	 * Created and registered at most once, in onCreate of a non-push process.
	 */
	private AppBroadcastReceiver connectivityReceiver;

	/**
	 * Returns a manifest application meta-data value as a string. Any exception, including a
	 * missing meta-data bundle or an unknown package, gives null.
	 */
	private static String getMetaData(Context context, String name) {
		String value = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object val = ai.metaData.get(name);
			if (val != null) {
				value = val.toString();
			}
		} catch (Exception e) {
			value = null;
		}
		return value;
	}

	/**
	 * Returns the object set in onCreate. Before that it builds one with new, which has no
	 * attached context.
	 */
	public static JingYingHuiApplication getInstance() {
		if (instance == null) {
			instance = new JingYingHuiApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		// If the package lookup fails, the built-in versionName default stays.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Created in every process, before the push-process check, so showCustomDialog finds it in
		// both.
		loadingDialog = CustomToast.makeText(getBaseContext(), "");
		loadingDialog.setGravity(Gravity.BOTTOM, 100);

		instance = this;

		// Looks up this pid among running processes; only the name found here tells the push
		// process apart.
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
				break;
			}
		}

		appPrefs = new AccountPreferences(getApplicationContext());

		// Opens the chat database only if the Session already holds a customer id; otherwise
		// chatService stays null.
		resetChatService();

		// The push service process only needs the base initialization
		if (processName == null
				|| processName.indexOf(":push") < 0) {
			// The account's customer id selects which user's preferences userData reads, including
			// the unread count below.
			String custId = appPrefs.getCustId();
			userData = new AppPreferences(getApplicationContext(), custId);

			super.onCreate();

			unreadCount = userData.getUnreadChatMsgCount();

			String channel = getMetaData(getApplicationContext(), "CHANNEL");
			JingYingHuiApplication.channel = channel == null ? "SampleVendor"
					: channel;

			deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
					.getDeviceId();

			// Applies the stored or system language before any screen loads resources.
			updateLocale();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
			intentFilter.addAction("com.zendatec.jingyinghui.RESTART_APP_ACTION");
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			// The null check keeps this object from registering the same receiver twice.
			if (connectivityReceiver == null) {
				connectivityReceiver = new AppBroadcastReceiver();
				registerReceiver(connectivityReceiver, intentFilter);
			}
		} else {
			super.onCreate();
		}
	}

	/**
	 * Opens the database for the Session's customer id on first use and caches it. It returns null
	 * while that id is empty, so callers must handle null.
	 */
	public final DatabaseManager getChatService() {
		if (chatService == null) {
			String custId = Session.getInstance().getCustId();
			if (!TextUtils.isEmpty(custId)) {
				chatService = DatabaseManager.getInstance(
						getApplicationContext(), custId);
			}
		}

		return chatService;
	}

	/**
	 * Closes and forgets the database, so the next getChatService opens one for whatever customer
	 * the Session then holds.
	 */
	public final void releaseChatService() {
		if (chatService != null) {
			chatService.close();
			chatService = null;
		}
	}

	/**
	 * Follows the system language when no language is stored or the language type is 0. The system
	 * code is cut to two letters, giving "zh" for Chinese and "en" for anything else, for example
	 * fr → en, and the type is reset. Otherwise the stored code is used unchanged. The choice is
	 * then applied to the resources, saved and passed on to CountryManager.
	 */
	public final void updateLocale() {
		languageCode = appPrefs.getLanguage();
		String language;
		String lang = languageCode;
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		if (TextUtils.isEmpty(lang) || appPrefs.getLanguageType() == 0) {
			String curLang = Locale.getDefault().getLanguage()
					.substring(0, 2);
			if (curLang.equalsIgnoreCase("zh")) {
				language = "zh";
			} else {
				language = "en";
			}

			appPrefs.resetLanguageType();
		} else {
			language = lang;
		}

		languageCode = language;

		// The shared configuration object is changed in place; updateConfiguration on the next
		// line makes the change take effect.
		configuration.locale = new Locale(language);
		resources.updateConfiguration(configuration, dm);

		appPrefs.setLanguage(language);

		CountryManager.getInstance().refresh();
	}

	/**
	 * Release comes first so a database opened for an earlier customer is closed before one is
	 * opened for the Session's current id.
	 */
	private void resetChatService() {
		releaseChatService();
		getChatService();
	}

	/**
	 * Handles the three actions registered in onCreate. Restart starts the push service. A locale
	 * change reapplies the language, then finishes and clears every registered activity. A
	 * connectivity change recomputes networkConnected.
	 */
	final class AppBroadcastReceiver extends BroadcastReceiver {
		private JingYingHuiApplication app = JingYingHuiApplication.this;

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zendatec.jingyinghui.RESTART_APP_ACTION")) {
				PushServiceConnector connector = new PushServiceConnector(
						app.getApplicationContext());
				connector.startService();
			} else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
				app.updateLocale();

				finishAllActivities();
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				networkConnected = AppUtils.isNetworkConnected(app
						.getApplicationContext());
			}
		}
	}

	/**
	 * Deletes any earlier file at userData.appDir plus jingyinghui.apk, then queues the download
	 * with that path as the task tag. ApplicationRequestListener receives the result. userData
	 * must already be set, which happens only outside the push process or after saveAccount.
	 */
	public final void downloadApk(String fileUrl) {
		String apkFile = userData.appDir + apkFileName;
		File file = new File(apkFile);
		if (file.exists()) {
			file.delete();
		}

		TaskManager
				.getInstance()
				.executeByUrl(
						new ImageTaskBuilder(fileUrl).setMode(0).setTag(apkFile)
								.chain(),
						new ApplicationRequestListener(this)
						);
		// Shown as soon as the task is queued, not when the download finishes.
		showToastById(R.string.downloading_apk);
	}

	public static boolean installApk(Context context, String fileName) {
		boolean result = false;
		File file = null;
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_DEFAULT);

		file = new File(fileName);
		if (file.length() > 0 && file.exists() && file.isFile()) {
			i.setDataAndType(Uri.parse("file://" + fileName),
					"application/vnd.android.package-archive");

			// Needed because the context may be the application rather than an activity, and
			// Android requires a new task for that.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			result = true;
		}
		return result;
	}

	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount or a missing card gives false.
	 */
	public static boolean isExternalStorageMounted() {
		boolean result = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			result = true;
		}
		return result;
	}

	/**
	 * Null or empty text shows nothing.
	 */
	public static void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast toast = Toast.makeText(getInstance().getApplicationContext(),
					msg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public static void showToastById(int msgId) {
		Toast toast = Toast.makeText(getInstance().getApplicationContext(),
				msgId, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Inflates the popup layout and fills its text with the share string, using content as the
	 * first format argument. It shows the result through the shared custom toast. Nothing is shown
	 * when content is empty or the toast was never created.
	 */
	public static void showCustomDialog(String content) {
		if (!TextUtils.isEmpty(content) && loadingDialog != null) {
			LayoutInflater factory = LayoutInflater.from(getInstance()
					.getApplicationContext());
			View dialog = factory.inflate(R.layout.popup, null);
			TextView view = (TextView) dialog.findViewById(R.id.tv_share);
			view.setText(MessageFormat.format(
					getInstance().getApplicationContext().getString(
							R.string.share), content));
			// Changes the shared toast's gravity from the BOTTOM set in onCreate to CENTER, and it
			// stays CENTER for later uses.
			loadingDialog.setGravity(Gravity.CENTER, 0);
			loadingDialog.setView(dialog);
			loadingDialog.show();
		}
	}

	/**
	 * Without a connection the network error message is shown instead of msgId.
	 */
	public static void showToastIfConnected(int msgId) {
		if (networkConnected) {
			showToastById(msgId);
		} else {
			showToastById(R.string.network_error);
		}
	}

	/**
	 * An empty message also takes the network-error branch, even when connected.
	 */
	public static void showToastIfNetwork(String msg) {
		if (!TextUtils.isEmpty(msg) && networkConnected) {
			showToast(msg);
		} else {
			showToastById(R.string.network_error);
		}
	}

	/**
	 * Writes the account to the account_config preferences. The Session changes only if the commit
	 * succeeds. userData, the unread count and the chat database are rebuilt for custId in either
	 * case.
	 */
	public final void saveAccount(String custId, String displayId, String token) {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"account_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A null token keeps the previously stored token, both in preferences and in the Session.
		if (token != null) {
			editor.putString("token", token);
		}
		editor.putString("cust_id", custId);
		editor.putString("display_id", displayId);
		boolean result = editor.commit();
		if (result) {
			// The user name receives the customer id the Session held before this call, because it
			// is read before setCustId below replaces it.
			Session.getInstance().setUserName(
					Session.getInstance().getCustId());
			Session.getInstance().setCustId(custId);
			Session.getInstance().setDisplayId(displayId);
			if (token != null) {
				Session.getInstance().setToken(token);
			}
		}

		userData = new AppPreferences(getApplicationContext(), custId);
		unreadCount = userData.getUnreadChatMsgCount();
		// Reopens the database for the Session's customer id, which is still the old one if the
		// commit failed.
		resetChatService();
	}

	/**
	 * Asks the server for friend changes since the stored last update id; listener receives the
	 * response through FriendListRequestListener.
	 */
	public static void fetchFriends(FriendInfoListener listener) {
		FriendListRequest request = new FriendListRequest(
				userData.getFriendLastUpdateId());
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new FriendListRequestListener(listener));
	}

	/**
	 * Maps a numeric status string to its localized label, for example "5" → user_status5. Codes
	 * without a case, such as "7", give an empty string. A null or non-numeric string makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public final String getStatusText(String statusStr) {
		int statusInt = Integer.valueOf(statusStr);
		String string = "";
		switch (statusInt) {
		case 38:
			string = getApplicationContext().getResources().getString(
					R.string.user_status38);
			break;
		case 39:
			string = getApplicationContext().getResources().getString(
					R.string.user_status39);
			break;
		case 40:
			string = getApplicationContext().getResources().getString(
					R.string.user_status40);
			break;
		case 4:
			string = getApplicationContext().getResources().getString(
					R.string.user_status4);
			break;
		case 5:
			string = getApplicationContext().getResources().getString(
					R.string.user_status5);
			break;
		case 17:
			string = getApplicationContext().getResources().getString(
					R.string.user_status17);
			break;
		case 6:
			string = getApplicationContext().getResources().getString(
					R.string.user_status6);
			break;
		case 2:
			string = getApplicationContext().getResources().getString(
					R.string.user_status2);
			break;
		case 3:
			string = getApplicationContext().getResources().getString(
					R.string.user_status3);
			break;
		case 1:
			string = getApplicationContext().getResources().getString(
					R.string.user_status1);
			break;
		case 16:
			string = getApplicationContext().getResources().getString(
					R.string.user_status16);
			break;

		default:
			break;
		}
		return string;
	}

	/**
	 * Duplicates are not checked, so the same activity can be listed twice.
	 */
	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Null entries are skipped, and the whole list is emptied afterwards.
	 */
	public static void finishAllActivities() {
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * Removes only the first entry whose class equals the given activity's class, which may be a
	 * different instance. With two MainActivity entries, the earlier-added one goes.
	 */
	public static void removeActivity(Activity activity) {
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (activityStack.get(i).getClass().equals(activity.getClass())) {
				activityStack.remove(i);
				break;
			}
		}
	}

	/**
	 * Sends an AppVersionRequest and passes its result to listener through ApiRequestListener.
	 */
	public static void fetchProfile(ResultListener listener) {
		AppVersionRequest request = new AppVersionRequest();
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new ApiRequestListener(listener));
	}

	/**
	 * Picks a screen for a customer id. 10000 opens JYHTeamActivity and 10002 opens
	 * NewsSettingActivity. The signed-in user's own id opens CompanyAuthApplyActivity when the
	 * user type is 6, and MeDetailActivity otherwise. Any other id opens UserDetailActivity with
	 * the id as the custId extra.
	 */
	public final Intent createIntentForUser(long custId) {
		Intent intent;
		if (custId == 10000l) {
			intent = new Intent(getApplicationContext(), JYHTeamActivity.class);
		} else if (custId == 10002l) {
			intent = new Intent(getApplicationContext(),
					NewsSettingActivity.class);
		} else if (String.valueOf(custId).equals(appPrefs.getCustId())) {
			if (appPrefs.getUserType() == 6) {
				intent = new Intent(getApplicationContext(),
						CompanyAuthApplyActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						MeDetailActivity.class);
			}
		} else {
			intent = new Intent(getApplicationContext(),
					UserDetailActivity.class);
			intent.putExtra("custId", String.valueOf(custId));
		}
		return intent;
	}

	/**
	 * Runs a GroupTalkRefreshTask on a new thread and returns at once; finishedListener goes to
	 * that task.
	 */
	public final void sendInBackground(String messageId, final String login,
			final String message, final LoadListener finishedListener) {
		new Thread(new GroupTalkRefreshTask(this, login, message, messageId,
				finishedListener)).start();
	}

	/**
	 * Cancel and OK labels are substituted only when both labels are empty; if just one is empty,
	 * it is passed on empty. The negative button gets AuthApplyDialogListener and the positive one
	 * DismissDialogListener.
	 */
	public final void showAlertDialog(Activity activity, String msg,
			String yesString, String noString) {
		if (TextUtils.isEmpty(yesString) && TextUtils.isEmpty(noString)) {
			noString = getResources().getString(R.string.cancel);
			yesString = getResources().getString(R.string.OK);
		}

		MessageDialog.Builder messageDialogBuilder = new MessageDialog.Builder(activity);
		messageDialogBuilder.setTitle(R.string.information_title);
		messageDialogBuilder.setMessage(msg);

		messageDialogBuilder.setNegativeButton(noString,
				new AuthApplyDialogListener(this));
		messageDialogBuilder.setPositiveButton(yesString,
				new DismissDialogListener());
		MessageDialog messageDialog = messageDialogBuilder.create();
		messageDialog.show();
		// Made non-cancelable after show, so the back key cannot close it and only a button can.
		messageDialogBuilder.getDialog().setCancelable(false);
	}
}
