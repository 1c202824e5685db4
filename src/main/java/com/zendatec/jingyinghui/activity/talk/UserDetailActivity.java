/*
 * Shows a user's profile and the actions on it. onCreate reads "custId" from the intent, loads the
 * local friend record and builds the header and detail views. It then wires the click listeners
 * and fetches the user's info with a request keyed on requestLock, which onDestroy cancels. The
 * static helpers take the activity as argument. They open the avatar viewer, confirm removal, open
 * the verification screen, or send SendSmsRequest and AddFriendDirectRequest calls, showing
 * loadingView while a request runs.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.cache.DiskCacheManager;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.friend.AddFriendDirectRequest;
import com.zendatec.jingyinghui.friend.SendSmsRequest;
import com.zendatec.jingyinghui.request.CustSimpleInfoRequest;
import com.zendatec.jingyinghui.share.ShareBaseActivity;
import com.zendatec.jingyinghui.views.PictureShowActivity;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 用户资料页面
 */
public class UserDetailActivity extends ShareBaseActivity {
	/**
	 * The local record for custId. onCreate only checks whether its custId is empty, and
	 * loadFriend must return a non-null entity or onCreate fails.
	 */
	private FriendEntity friendEntity;
	/**
	 * The key for the profile request. onDestroy cancels by this key and then sets it to null.
	 */
	private Object requestLock = new Object();
	/**
	 * A default-constructed Handler, so it is bound to the looper of the thread that creates the
	 * activity.
	 */
	Handler handler = new UserDetailHandler(this);
	/**
	 * The id of the profile being shown, taken from the "custId" extra. It is used for the local
	 * lookup, the info request and SendSmsRequest.
	 */
	String custId;
	TopMsgDao topMsgDao = new TopMsgDao();
	MessageDao messageDao = new MessageDao();
	/**
	 * Null until loaded. toggleActions does nothing while it is null, but unfollowUser and
	 * handleNeedVerify read it without a check, so they need it set.
	 */
	UserInfo userInfo;
	TextView titleView;
	private ImageView topIcon;
	private View headerView;
	ImageView avatarImage;
	ImageView genderIcon;
	ImageView vipIcon;
	MaskImageView avatarView;
	TextView nameView;
	TextView remarkView;
	private LinearLayout headerContainer;
	Button firstButton;
	Button secondButton;
	View loadingView;
	TextView genderText;
	TextView emailText;
	TextView schoolText;
	TextView phoneText;
	TextView companyText;
	TextView jobText;
	TextView cityText;
	TextView industryText;
	TextView birthText;
	TextView addressText;
	LinearLayout tagContainer;
	Button thirdButton;
	
	LinearLayout bottomLeftLayout;
	LinearLayout bottomRightLayout;
	RelativeLayout overlayLayout;
	TextView footerText;
	ImageView footerIcon;
	
	/**
	 * True only when the local friend record has a non-empty custId.
	 */
	boolean hasFriendId = false;
	private View overlayView;

	boolean isFollowing = false;
	boolean isAssistant = false;
	boolean isClassmates = false;
	/**
	 * onCreate points this at the same view as overlayLayout.
	 */
	View menuPanel;
	TextView relationText;
	ImageView relationIcon;
	View verifiedTag;
	View verifiedLayout;
	TextView realNameText;
	ImageView verifyIcon;
	TextView verifyText;
	ImageView memberIcon;
	TextView introText;
	TextView positionText;
	TextView remarkText;
	TextView tagText;
	TextView descText;
	LinearLayout photoRow;
	View photoSection;

	static boolean hideLoading() {
		return false;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		JingYingHuiApplication.addActivity(this);
		
		// A missing extra gives null, which is passed unchanged to loadFriend and to the request.
		this.custId = this.getIntent().getStringExtra("custId");
		this.friendEntity = AppUtils.loadFriend(custId);
		
		this.titleView = (TextView) this.findViewById(R.id.menu_title_text);
		this.topIcon = (ImageView) this.findViewById(R.id.menu_title_left_img);
		this.topIcon.setVisibility(View.VISIBLE);
		
		// The header is inflated without a parent. Its views are found through headerView, which
		// is then added to headerContainer.
		this.headerView = LayoutInflater.from(this).inflate(R.layout.user_detail_header, null);
		this.avatarImage = (ImageView) this.headerView.findViewById(R.id.user_detail_gender_avatar);
		this.genderIcon = (ImageView) this.headerView.findViewById(R.id.user_detail_gender_icon);
		this.vipIcon = (ImageView) this.headerView.findViewById(R.id.after_logo);
		this.avatarView = (MaskImageView) this.headerView.findViewById(R.id.avatar_image);
		this.nameView = (TextView) this.headerView.findViewById(R.id.after_name_text);
		this.remarkView = (TextView) this.headerView.findViewById(R.id.after_title_text);
		this.headerContainer = (LinearLayout) this.findViewById(R.id.user_detail_header_layout);
		this.headerContainer.addView(headerView);
		this.firstButton = (Button) this.findViewById(R.id.top_first_button);
		this.secondButton = (Button) this.findViewById(R.id.top_second_button);
		this.loadingView = this.findViewById(R.id.user_detail_loading_layout);

		if (TextUtils.isEmpty(this.friendEntity.custId)) {
			hasFriendId = false;
		} else {
			hasFriendId = true;
		}
		
		this.genderText = (TextView) this.findViewById(R.id.user_detail_gender_text);
		this.schoolText = (TextView) this.findViewById(R.id.user_detail_school_text);
		this.phoneText = (TextView) this.findViewById(R.id.user_detail_phone_text);
		this.companyText = (TextView) this.findViewById(R.id.user_detail_company_text);
		this.jobText = (TextView) this.findViewById(R.id.user_detail_job_text);
		this.cityText = (TextView) this.findViewById(R.id.user_detail_city_text);
		this.industryText = (TextView) this.findViewById(R.id.user_detail_industry_text);
		this.emailText = (TextView) this.findViewById(R.id.user_detail_email_text);
		this.birthText = (TextView) this.findViewById(R.id.user_detail_birth_text);
		this.addressText = (TextView) this.findViewById(R.id.user_detail_address_text);
		this.tagContainer = (LinearLayout) this.findViewById(R.id.lay_user_detail_tag);
		this.relationText = (TextView) this.findViewById(R.id.user_detail_relation_text);
		this.relationIcon = (ImageView) this.findViewById(R.id.user_detail_relation_icon);
		this.verifiedTag = this.findViewById(R.id.user_detail_verified_tag);
		this.verifiedLayout = this.findViewById(R.id.user_detail_verified_layout);
		this.realNameText = (TextView) this.findViewById(R.id.user_detail_real_name_text);
		this.verifyIcon = (ImageView) this.findViewById(R.id.user_detail_verify_icon);
		this.verifyText = (TextView) this.findViewById(R.id.user_detail_verify_text);
		this.memberIcon = (ImageView) this.findViewById(R.id.user_detail_member_icon);
		this.introText = (TextView) this.findViewById(R.id.user_detail_intro_text);
		this.positionText = (TextView) this.findViewById(R.id.user_detail_position_text);
		this.remarkText = (TextView) this.findViewById(R.id.user_detail_remark_text);
		this.tagText = (TextView) this.findViewById(R.id.user_detail_tag_text);
		this.descText = (TextView) this.findViewById(R.id.user_detail_desc_text);
		this.photoRow = (LinearLayout) this.findViewById(R.id.user_detail_photo_row);
		this.photoSection = this.findViewById(R.id.user_detail_photo_section);
		
		this.thirdButton = (Button) this.findViewById(R.id.third_bottom_button);
		this.bottomLeftLayout = (LinearLayout) this.findViewById(R.id.user_detail_bottom_left_layout);
		this.bottomRightLayout = (LinearLayout) this.findViewById(R.id.user_detail_bottom_right_layout);
		this.overlayLayout = (RelativeLayout) this.findViewById(R.id.user_detail_bottom_follow_overlay);
		this.menuPanel = this.overlayLayout;
		this.overlayView = this.findViewById(R.id.team_menu_overlay);
		this.footerText = (TextView) this.findViewById(R.id.user_detail_bottom_footer_text);
		this.footerIcon = (ImageView) this.findViewById(R.id.user_detail_bottom_footer_img);
		
		this.overlayView.setOnTouchListener(new HideMenuTouchListener(this));
		this.findViewById(R.id.user_detail_bottom_close_button).setOnClickListener(new UserDetailCloseClickListener(this));
		this.findViewById(R.id.user_detail_bottom_share_button).setOnClickListener(new ShareClickListener(this));
		this.findViewById(R.id.user_detail_bottom_report_button).setOnClickListener(new ReportClickListener(this));
		// The back row and the bottom close button each get their own
		// UserDetailCloseClickListener.
		this.findViewById(R.id.menu_back_layout).setOnClickListener(new UserDetailCloseClickListener(this));
		this.secondButton.setOnClickListener(new BlockClickListener(this));
		this.firstButton.setOnClickListener(new ChatClickListener(this));
		// the relation row reads "Add friend" or "Remove friend"; tapping it does that
		this.relationText.setOnClickListener(new FollowClickListener(this));
		this.thirdButton.setOnClickListener(new UserDetailOrderClickListener(this));
		this.avatarView.setOnClickListener(new UserDetailActionListener(this));
		this.topIcon.setOnClickListener(new UserDetailShowPanelListener(this));
		this.findViewById(R.id.lay_user_detail).setOnClickListener(new OpenUserDynamicListener(this));
		this.loadingView.setVisibility(View.VISIBLE);
		
		//加载用户信息
		this.loadingView.setVisibility(View.VISIBLE);
		
		// The profile fetch uses mode 2, while the friend requests use mode 0. executeKeyed ties
		// it to requestLock so onDestroy can cancel it.
		CustSimpleInfoRequest simpleRequest = new CustSimpleInfoRequest(custId);
		TextTaskBuilder simpleTask = new TextTaskBuilder(simpleRequest).setMode(2);
		TaskManager.getInstance().executeKeyed(this.requestLock, simpleTask, new UserDetailLoadCallback(this));
	}

	/**
	 * Opens PictureShowActivity for the loaded user's avatar, and does nothing while userInfo is
	 * null. First, if the avatar cached under secondKey with argument 4 exists and is older than
	 * the limit, it clears the secondKey, firstKey and thirdKey entries built with 4, so they are
	 * fetched again.
	 */
	static void toggleActions(UserDetailActivity activity) {
		if (activity.userInfo != null) {
			String bigAvatar = AppUtils.getAvatarUrl(ResourceKeys.secondKey, activity.userInfo.custId, 4);
			// 259200000 毫秒即三天
			if (DiskCacheManager.getInstance().exists(bigAvatar) && DiskCacheManager.getInstance().isExpired(bigAvatar, 259200000L)) {
				DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl(ResourceKeys.secondKey, activity.userInfo.custId, 4));
				DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl(ResourceKeys.firstKey, activity.userInfo.custId, 4));
				DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl(ResourceKeys.thirdKey, activity.userInfo.custId, 4));
			}
			// The viewer gets a one-entry big list and a one-entry small list, both built with
			// Codes.avatarType rather than 4. The big URL is also passed as "content".
			ArrayList<String> imgList = new ArrayList<String>();
			ArrayList<String> imgListSmall = new ArrayList<String>();
			String bigUrl = AppUtils.getAvatarUrl(ResourceKeys.secondKey, activity.userInfo.custId, Codes.avatarType);
			String smallUrl = AppUtils.getAvatarUrl(ResourceKeys.firstKey, activity.userInfo.custId, Codes.avatarType);
			Intent intent = new Intent(activity, PictureShowActivity.class);
			intent.putExtra("cust_id", activity.userInfo.custId);
			intent.putExtra("cust_name", activity.userInfo.custName);
			intent.putExtra("content", bigUrl);
			imgList.add(bigUrl);
			imgListSmall.add(smallUrl);
			intent.putStringArrayListExtra("imgList", imgList);
			intent.putStringArrayListExtra("imgListSmall", imgListSmall);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling must come before nulling the field, because cancelTask needs the same object
		// that executeKeyed was given.
		TaskManager.getInstance().cancelTask(this.requestLock);
		this.requestLock = null;
		super.onDestroy();
		setContentView(R.layout.activity_main);
		// Balances addActivity from onCreate.
		JingYingHuiApplication.removeActivity(this);
	}

	/**
	 * Shows a confirm dialog with userInfo.custName formatted into the delete prompt by
	 * MessageFormat. The confirm button gets a DialogConfirmListener for the activity, and the
	 * cancel button gets a DialogCancelListener. Requires userInfo to be loaded.
	 */
	static void unfollowUser(UserDetailActivity activity) {
		MessageDialog.Builder builder = new MessageDialog.Builder(activity);
		builder.setTitle(R.string.dialog_tip_title);
		builder.setMessage(MessageFormat.format(activity.getResources().getString(R.string.delete_friend_prompt), activity.userInfo.custName));
		builder.setPositiveButton(R.string.confirm_ok, new DialogConfirmListener(activity));
		builder.setNegativeButton(R.string.confirm_cancel, new DialogCancelListener());
		builder.create().show();
	}

	/**
	 * Shows the loading view, then sends a SendSmsRequest for custId in mode 0.
	 * FriendActionCallback receives the result.
	 */
	static void deleteFriend(UserDetailActivity activity) {
		activity.loadingView.setVisibility(View.VISIBLE);
		SendSmsRequest request = new SendSmsRequest(activity.custId);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new FriendActionCallback(activity));
	}

	/**
	 * Opens AddContactsVerificationActivity with the loaded user's custId under "user_id".
	 * Requires userInfo to be loaded.
	 */
	static void handleNeedVerify(UserDetailActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("user_id", activity.userInfo.custId);
		intent.setClass(activity, AddContactsVerificationActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Shows the loading view, then sends an AddFriendDirectRequest built from param.
	 * FriendInfoCallback is given both extra and param along with the result.
	 */
	static void followUser(UserDetailActivity activity, String param, String extra) {
		activity.loadingView.setVisibility(View.VISIBLE);
		AddFriendDirectRequest request = new AddFriendDirectRequest(param);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new FriendInfoCallback(activity, extra, param));
	}

	/**
	 * Appends a 40 dp square MaskImageView with a 20 px right margin to tagContainer, not
	 * photoRow. It sets default_img_bg as the source resource, then asks the view to load
	 * imageUrl.
	 */
	void addFileItem(String imageUrl) {
		UserDetailActivity activity = this;
		MaskImageView view = new MaskImageView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dipToPixels(activity, 40.0F), AppUtils.dipToPixels(activity, 40.0F));
		params.setMargins(0, 0, 20, 0);
		view.setLayoutParams(params);
		view.setSrcResId(R.drawable.default_img_bg);
		view.loadUrl(imageUrl);
		activity.tagContainer.addView(view);
	}
}
