/*
 * Share menu handler that hides the menu, then fills the activity's shareInfo from the loaded user
 * before showing the share dialog. It sets the card URL from cardId, the nickname as title, the
 * disk cache path of the l4 avatar as the picture, and a fixed description. Without user info,
 * only the panel is hidden.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.alvotor.cache.DiskCacheManager;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;

final class ShareClickListener implements View.OnClickListener{
	
	private UserDetailActivity activity;
	
	ShareClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.menuPanel.setVisibility(View.GONE);
		if(activity.userInfo != null){
			
			activity.shareInfo.cardUrl = AppUtils.getPersonCardUrl(activity.userInfo.cardId);
			activity.shareInfo.title = activity.userInfo.nickname;
			activity.shareInfo.picPath = DiskCacheManager.getInstance().getFilePath(AppUtils.getAvatarUrl("l4", activity.userInfo.custId, 4));
			activity.shareInfo.description = activity.getResources().getString(R.string.share_card_description);
			activity.showShareDialog();
		}
	}
}
