/*
 * Opens GameActivity's prizeDesc in WebViewActivity when it is non-empty and the tap is not too
 * fast.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class OpenUrlClickListener implements OnClickListener{
	
	private GameActivity activity;
	
	OpenUrlClickListener(GameActivity a){
		this.activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		if(!TextUtils.isEmpty(this.activity.prizeDesc)){
			if(!CommonUtils.isFastClick()){
				Intent toWebIntent = new Intent(this.activity, WebViewActivity.class);
				// The test ignores case and matches any value that starts with http, including
				// https; other values, such as a bare path, go through AppUtils.getCompanyUrl
				// first.
				if(!this.activity.prizeDesc.toLowerCase().startsWith("http"))
					toWebIntent.putExtra("url", AppUtils.getCompanyUrl(this.activity.prizeDesc));
				else
					toWebIntent.putExtra("url", this.activity.prizeDesc);
				activity.startActivity(toWebIntent);
			}
		}
	}
}
