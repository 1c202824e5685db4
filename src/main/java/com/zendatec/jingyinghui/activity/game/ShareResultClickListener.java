/*
 * Top-bar share handler: it fills LottoActivity's shareInfo and opens the share dialog at any
 * time, even before a reward is known.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;
import android.view.View.OnClickListener;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;

import java.text.MessageFormat;

final class ShareResultClickListener implements OnClickListener{
	
	private LottoActivity activity;
	
	ShareResultClickListener(LottoActivity a){
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		if(!CommonUtils.isFastClick()) {
			this.activity.shareInfo.url = AppUtils.getLotteryUrl(this.activity.rewardId);
			// With rewardId 0, as it is before the detail reply sets it, the generic good-luck
			// title is used; a positive id gives a title that names the product.
			if(this.activity.rewardId > 0)
				this.activity.shareInfo.title = MessageFormat.format(this.activity.getResources().getString(R.string.game_share_content), this.activity.productName);
			else
				this.activity.shareInfo.title = this.activity.getResources().getString(R.string.lotto_share_title_good_luck);
			this.activity.shareInfo.imagePath = "";
			this.activity.shareInfo.description = this.activity.getResources().getString(R.string.to_receive);
			this.activity.shareInfo.imageUrl = "";
			this.activity.shareInfo.moduleId = 48;
			this.activity.showShareDialog();
		}
	}
	
}
