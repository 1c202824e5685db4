/*
 * Each click flips the activity's isAnonymous, swaps the button icon and sets anonymousFlag to 1
 * when anonymity turns on and to 0 when it turns off; sendReply sends that flag with the request.
 */
package com.zendatec.jingyinghui.reply;

import android.view.View;

import com.zendatec.jingyinghui.R;

final class AnonymousClickListener implements View.OnClickListener {
	private PublishReplyActivity activity;
	AnonymousClickListener(PublishReplyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View view) {
        if(activity.isAnonymous){
        	activity.anonymousButton.setImageResource(R.drawable.reply_ignor_icon);
        	activity.anonymousFlag=0;
        }else{
        	activity.anonymousButton.setImageResource(R.drawable.reply_ignor_icon_selected);
        	activity.anonymousFlag=1;
        }
        activity.isAnonymous=!activity.isAnonymous;
	}
}
