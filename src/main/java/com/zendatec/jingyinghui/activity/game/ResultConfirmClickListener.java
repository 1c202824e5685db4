/*
 * Action-button handler in the result dialog: with a positive rewardId it fills the activity's
 * shareInfo and opens the share dialog, and otherwise it only closes the result dialog. The same
 * button serves every state the dialog is shown in, including the join confirmation.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;
import android.view.View.OnClickListener;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;

import java.text.MessageFormat;

final class ResultConfirmClickListener implements OnClickListener{
	
	private LottoActivity activity;
	
	ResultConfirmClickListener(LottoActivity a){
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		if(!CommonUtils.isFastClick()){
			if(this.activity.rewardId > 0){
				// The share link is built from rewardId, and the image path and image URL are set
				// to empty strings on every share.
				this.activity.shareInfo.url = AppUtils.getLotteryUrl(this.activity.rewardId);
				if(this.activity.rewardId > 0)
					this.activity.shareInfo.title = MessageFormat.format(this.activity.getResources().getString(R.string.game_share_content), this.activity.productName);
				else
					this.activity.shareInfo.title = this.activity.getResources().getString(R.string.lotto_share_title_good_luck);
				this.activity.shareInfo.imagePath = "";
				this.activity.shareInfo.description = this.activity.getResources().getString(R.string.to_receive);
				this.activity.shareInfo.imageUrl = "";
				// The share's module is 48 (the game) for both share buttons.
				this.activity.shareInfo.moduleId = 48;
				this.activity.showShareDialog();
			}else
				this.activity.resultDialog.dismiss();
		}
	}
	
}
