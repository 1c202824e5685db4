/*
 * Applies a loaded skill detail to SkillDetailActivity. On code 2000 it copies ids and texts into
 * the activity's fields and views, and loads the owner's avatar. It also sets isFriend from the
 * locally stored friend record, builds the image pager and shows the content. Any other result
 * shows the server label when there is one. Either way the loading view is hidden, and onStatus
 * also hides it and reports network failures.
 */
package com.zendatec.jingyinghui.skill;

import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.views.CirclePageIndicator;

final class SkillInfoCallback implements ModelStatusCallback {
	private SkillDetailActivity activity;
	
	SkillInfoCallback(SkillDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean newData,
			String diagnosis) {
		
		SkillInfoRequest.SkillInfo result = (SkillInfoRequest.SkillInfo) ((SkillInfoRequest)request).getResult();
		if (result != null && result.level == 2000) {
			activity.custId = result.custId;
			// Overwrites the id taken from the intent with the one the server returned.
			activity.skillId = result.skillId;
			activity.shareTitle = result.title;
			activity.shareContent = result.content;
			activity.titleView.setText(result.title);
			activity.priceView.setText(result.price);
			activity.contentView.setText(result.content);
			activity.custNameView.setText(result.custName);
			
			String url = AppUtils.getAvatarUrl(ResourceKeys.firstKey, activity.custId, 4);
			activity.avatarView.loadUrlInternal(url, false);
			
			// Never null here, because the field starts as an empty list.
			activity.imageUrls = result.contentPics;
			
			// Counts as a friend only when the stored record has a non-empty custId.
			activity.friendEntity = AppUtils.loadFriend(activity.custId);
			if (TextUtils.isEmpty(activity.friendEntity.custId)) {
				activity.isFriend = false;
			} else {
				activity.isFriend = true;
			}

			activity.pagerAdapter = activity.new SkillImagePagerAdapter(
					activity.imageUrls);
			activity.pager.setAdapter(activity.pagerAdapter);
			// The indicator dots are set up only for 2 to 9 images; with 1 image, or 10 or more,
			// the pager shows no dots.
			if (activity.imageUrls.size() > 1 && activity.imageUrls.size() <= 9) {
				CirclePageIndicator indicator = (CirclePageIndicator) activity
						.findViewById(R.id.indicator);
				indicator.setViewPager(activity.pager);
				// getDimension returns pixels, which are used as the dot radius.
				float density = activity.getResources().getDimension(R.dimen._2dp);
				indicator.setRadius(density);

				indicator.setup();
				int fillColor = activity.getResources().getColor(R.color.white_80);
				indicator.setFillColor(fillColor);
				int strokeColor = activity.getResources().getColor(R.color.white_45);
				indicator.setStrokeColor(strokeColor);
				int pageColor = activity.getResources().getColor(R.color.white_80);
				indicator.setPageColor(pageColor);
			}
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.contentLayout.setVisibility(View.VISIBLE);
		} else if (result != null && result.label != null) {
			JingYingHuiApplication.showToast(result.label);
		}
		// Runs for every result, including a null one.
		activity.loadingView.setVisibility(View.GONE);
	}
	
	@Override
	public void onStatus(boolean success, String diagnosis) {
		activity.loadingView.setVisibility(View.GONE);
		if (!success) {
			JingYingHuiApplication
					.showToastIfConnected(R.string.common_networkerror);
		}
	}
}
