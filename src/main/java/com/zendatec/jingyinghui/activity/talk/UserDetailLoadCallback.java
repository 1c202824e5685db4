/*
 * Fills the user detail screen from the simple-info reply. While the activity is alive, it hides
 * loading and posts a what=0 handler message. Only a non-null result at level 2000 is stored on
 * the activity and used to set the screen. The relation sets isFollowing and the add/remove text
 * and icon, the vip, verify and member levels pick badges, and empty text sections are hidden. An
 * avatar cached longer than a day is cleared, files fill the tag row up to what fits, and photo
 * ids become clickable avatars.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alvotor.cache.DiskCacheManager;
import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.request.CustSimpleInfoRequest;
import com.zendatec.jingyinghui.request.CustSimpleInfoRequest.CustSimpleInfoResult;
import com.zendatec.jingyinghui.common.AppUtils;

final class UserDetailLoadCallback implements ModelStatusCallback{
	
	/**
	 * Package-visible so each OpenPhotoUserDetailListener built here can start a new detail screen
	 * from it.
	 */
	final UserDetailActivity activity;
	
	UserDetailLoadCallback(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String respData) {
		// A reply that arrives after the screen started finishing is dropped, so no views of a
		// closing activity are touched.
		if(!activity.isFinishing()){
			UserDetailActivity.hideLoading();
			Message message = activity.handler.obtainMessage();
			message.what = 0;
			activity.handler.sendMessage(message);
			CustSimpleInfoResult userInfo = (CustSimpleInfoResult) ((CustSimpleInfoRequest)request).getResult();
			if(userInfo != null){
				if(userInfo.level == 2000){
					activity.userInfo = userInfo.info;
					// Relation values other than 0 and 2 leave isFollowing, the relation text and
					// the icon unchanged.
					if(activity.userInfo.relation == 0){
						activity.isFollowing = false;
						activity.relationText.setText(R.string.relation_add_friend);
						activity.relationIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pop_people));
					}else if(activity.userInfo.relation == 2){
						activity.isFollowing = true;
						activity.relationText.setText(R.string.relation_remove_friend);
						activity.relationIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pop_remove));
					}
					// vipLevel 0 hides the badge and 1 to 5 each pick their own icon; any other
					// value shows the badge with whatever drawable it already had.
					if(activity.userInfo.vipLevel == 0){
						activity.vipIcon.setVisibility(View.GONE);
					}else{
						activity.vipIcon.setVisibility(View.VISIBLE);
						if(activity.userInfo.vipLevel == 1){
							activity.vipIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_lv1));
						}else if(activity.userInfo.vipLevel == 2){
							activity.vipIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_lv2));
						}else if(activity.userInfo.vipLevel == 3){
							activity.vipIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_lv3));
						}else if(activity.userInfo.vipLevel == 4){
							activity.vipIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_lv4));
						}else if(activity.userInfo.vipLevel == 5){
							activity.vipIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_lv5));
						}
					}
					// Verified users get the tag, the verified block and a level icon for
					// verifyLevel 0 to 6, and other levels keep the icon's previous drawable.
					// Unverified users get verifyText recolored and the level icon hidden.
					if(activity.userInfo.hasVerify == 1){
						activity.verifiedTag.setVisibility(View.VISIBLE);
						activity.verifiedLayout.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(activity.userInfo.realName)){
							activity.realNameText.setText(userInfo.info.realName);
						}
						int verifyLevel = activity.userInfo.verifyLevel;
						activity.verifyIcon.setVisibility(View.VISIBLE);
						if(verifyLevel == 0){
							activity.verifyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_asst_lv0));
						}else if(verifyLevel == 1){
							activity.verifyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_asst_lv1));
						}else if(verifyLevel == 2){
							activity.verifyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_asst_lv2));
						}else if(verifyLevel == 3){
							activity.verifyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_asst_lv3));
						}else if(verifyLevel == 4){
							activity.verifyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_asst_lv4));
						}else if(verifyLevel == 5){
							activity.verifyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_asst_lv5));
						}else if(verifyLevel == 6){
							activity.verifyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_asst_lv6));
						}
					}else{
						activity.verifyText.setBackground(activity.getResources().getDrawable(R.color.CLR05ACED));
						activity.verifyText.setTextColor(activity.getResources().getColor(R.color.CLRFFFFFF));
						activity.verifyIcon.setVisibility(View.GONE);
					}

					if(activity.userInfo.memberType == 2){
						activity.memberIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_id));
						activity.memberIcon.setVisibility(View.VISIBLE);
					}else if(activity.userInfo.memberType == 3){
						activity.memberIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_vip));
						activity.memberIcon.setVisibility(View.VISIBLE);
					}else{
						activity.memberIcon.setVisibility(View.GONE);
					}


					// 显示图片
					if (userInfo.files != null && userInfo.files.size() > 0)
					{
						// Old items are removed first so a repeated reply does not add a second
						// set; a null or empty files list leaves the row as it was.
						activity.tagContainer.removeAllViews();
						// Room is the screen width minus 130dp converted by dipToPixels, split
						// into slots of 60. For example, with a width of 1080 and a converted 390,
						// 690 / 60 gives 11 slots by integer division.
						int screenWidth = AppUtils.getScreenWidth(activity) - AppUtils.dipToPixels(activity, 130f);
						final int SCALE = 60;
						int showIdx = (int)(screenWidth / SCALE);

						int total = userInfo.files.size();
						// The smaller of file count and slot count: 15 files with 11 slots shows
						// the first 11, and 4 files show all 4.
						int showTotal = total < showIdx? total : showIdx;

						for (int i = 0; i < showTotal; i++)
						{
							activity.addFileItem(userInfo.files.get(i));
						}
					}

					
					// Each optional section below is hidden by its container id when its field is
					// empty; otherwise only its text is set. No section is made visible again
					// here, so a later reply cannot reveal a section that was hidden earlier.
					activity.nameView.setText(activity.userInfo.nickname);
					// 标题显示用户昵称
					activity.titleView.setText(activity.userInfo.nickname);

					// 个人简介区域
					if (TextUtils.isEmpty(activity.userInfo.introduction)) {
						activity.findViewById(R.id.intro_area).setVisibility(View.GONE);
					} else {
						activity.introText.setText(activity.userInfo.introduction);
					}

					// 地址区域
					if (TextUtils.isEmpty(activity.userInfo.province) && TextUtils.isEmpty(activity.userInfo.city) && TextUtils.isEmpty(activity.userInfo.county)) {
						activity.findViewById(R.id.location_area).setVisibility(View.GONE);
					} else {
						// Shown when any one of the three parts is non-empty; the parts are joined
						// with single spaces.
						activity.cityText.setText(activity.userInfo.province + " " + activity.userInfo.city + " " + activity.userInfo.county);
					}

					// 手机号码区域
					if (TextUtils.isEmpty(activity.userInfo.phone) || "0".equals(activity.userInfo.phone)) {
						// A phone of exactly "0" counts as empty and hides the phone area.
						activity.findViewById(R.id.mobphone_area).setVisibility(View.GONE);
					} else {
						activity.phoneText.setText(activity.userInfo.phone);
					}

					// 公司区域
					if (TextUtils.isEmpty(activity.userInfo.company)) {
						activity.findViewById(R.id.company_area).setVisibility(View.GONE);
					} else {
						activity.companyText.setText(activity.userInfo.company);
					}

					// 职务区域
					if (TextUtils.isEmpty(activity.userInfo.position)) {
						activity.findViewById(R.id.position_area).setVisibility(View.GONE);
					} else {
						activity.positionText.setText(activity.userInfo.position);
					}

					// 学校区域
					if (TextUtils.isEmpty(activity.userInfo.school)) {
						activity.findViewById(R.id.school_area).setVisibility(View.GONE);
					} else {
						activity.schoolText.setText(activity.userInfo.school);
					}

					// 行业区域
					if (TextUtils.isEmpty(activity.userInfo.job)) {
						activity.findViewById(R.id.job_area).setVisibility(View.GONE);
					} else {
						activity.jobText.setText(activity.userInfo.job);
					}

					// 头像：缓存超过一天则先清理各尺寸的缓存
					boolean shouldDiskCache = false;
					// Expiry is checked on the secondKey-size entry only, and only when that entry
					// exists. If it is older than 86,400,000 ms (24 hours), all three size entries
					// are cleared before the firstKey avatar is loaded.
					String keyAvatarUrl = AppUtils.getAvatarUrl(ResourceKeys.secondKey, activity.userInfo.custId, 4);
					if (DiskCacheManager.getInstance().exists(keyAvatarUrl) && DiskCacheManager.getInstance().isExpired(keyAvatarUrl, 86400000L))
					{
						shouldDiskCache = true;
					}
					if (shouldDiskCache)
					{
						DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl(ResourceKeys.thirdKey, activity.userInfo.custId, 4));
						DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl(ResourceKeys.secondKey, activity.userInfo.custId, 4));
						DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl(ResourceKeys.firstKey, activity.userInfo.custId, 4));
					}

					activity.avatarView.loadUrlInternal(AppUtils.getAvatarUrl(ResourceKeys.firstKey, activity.userInfo.custId, 4), false);
					activity.avatarView.setVisibility(View.VISIBLE);
					
					// 备注区域
					if (TextUtils.isEmpty(activity.userInfo.remark)) {
						activity.findViewById(R.id.remark_list_area).setVisibility(View.GONE);
					} else {
						activity.remarkText.setText(activity.userInfo.remark);
					}
					
					// 标签区域
					if(TextUtils.isEmpty(activity.userInfo.tag)){
						activity.findViewById(R.id.tags_list_area).setVisibility(View.GONE);
					}else{
						activity.tagText.setText(activity.userInfo.tag);
					}

					// 签名
					if(TextUtils.isEmpty(activity.userInfo.desc)){
						activity.findViewById(R.id.signature_area).setVisibility(View.GONE);
					}else{
						activity.descText.setText(activity.userInfo.desc);
					}

					// 用户头像列表，点击打开对应用户详情
					activity.photoRow.removeAllViews();

					// photos must be non-null here; an empty list hides the whole photo section.
					int photoItemCount = activity.userInfo.photos.size();
					if (photoItemCount > 0)
					{
						activity.photoSection.setVisibility(View.VISIBLE);

						for (int i = 0; i < photoItemCount; i++)
						{
							// Each entry serves both as the id in the l4 avatar URL and as the
							// custId opened on click.
							final String photoItem = activity.userInfo.photos.get(i);

							MaskImageView view = new MaskImageView(activity);
							// Each avatar is a 40dp square. The 20 right margin is in raw pixels,
							// because setMargins takes pixel values.
							LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(AppUtils.dipToPixels(activity, 40.0f),  AppUtils.dipToPixels(activity, 40.0f));
							p.setMargins(0, 0, 20, 0);
							view.setLayoutParams(p);

							view.loadUrl(AppUtils.getAvatarUrl("l4", photoItem, 4));
							activity.photoRow.addView(view);
							view.setOnClickListener(new OpenPhotoUserDetailListener(this, photoItem));
						}
					}
					else
					{
						activity.photoSection.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String respData) {
		// When the screen is alive, a failure always hides loading, but the handler message and
		// the request_failed toast happen only when the failure did not come from cache.
		if(!activity.isFinishing()){
			UserDetailActivity.hideLoading();
			if(!fromCache){
				Message message = activity.handler.obtainMessage();
				message.what = 0;
				activity.handler.sendMessage(message);
				JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
			}
		}
	}
}
