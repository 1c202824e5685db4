/*
 * Confirm-button handler in the win dialog: it builds a post text from the lotto title and the
 * product name, then opens SendDynamicActivity with the share URL attached as a link.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.dynamic.SendDynamicActivity;

import java.text.MessageFormat;

final class PublishResultClickListener implements OnClickListener{
	
	private LottoActivity activity;
	
	PublishResultClickListener(LottoActivity a){
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		if(!CommonUtils.isFastClick()) {
			String winGamePublish = MessageFormat.format(this.activity.getResources().getString(R.string.win_game_content),
					this.activity.getResources().getString(R.string.lotto_title), "\u201C"+this.activity.productName+"\u201D");
			Intent intent = new Intent();
			intent.putExtra("broadcast_action", "com.zendatec.com.PUBLISH_SQUARE_RESULT_ACTION");
			intent.putExtra("module_id", Codes.gameModuleId);
			intent.putExtra("textContent", winGamePublish);
			intent.putExtra("is_link", true);
			// shareUrl comes from the detail reply and stays empty until that reply arrives.
			intent.putExtra("url", this.activity.shareUrl);
			intent.setClass(this.activity, SendDynamicActivity.class);
			this.activity.startActivity(intent);
		}
			
	}
	
}
