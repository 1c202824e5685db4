/*
 * Switches between the emoji panel and the soft keyboard on each click of the emoji button, using
 * the activity's emojiPanelShown flag to choose the direction.
 */
package com.zendatec.jingyinghui.reply;

import android.view.View;

final class EmojiToggleListener implements View.OnClickListener {
	private PublishReplyActivity activity;
	EmojiToggleListener(PublishReplyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (!activity.emojiPanelShown) {
            activity.hideKeyboard();
			activity.emojiPanelShown = true;
            // The slide-in animation runs only when the panel was actually GONE, so a panel that
            // is already visible is not collapsed and grown again.
            if (activity.emojiPanel.getVisibility() == View.GONE) {
            	activity.emojiPanel.setVisibility(View.VISIBLE);
                PublishReplyActivity.showEmojiPanel(activity);
            }
            
            PublishReplyActivity.updatePageIndicator(activity, activity.emojiPager.getCurrentItem());
            activity.contentEdit.setFocusable(true);
            activity.contentEdit.setFocusableInTouchMode(true);
            activity.contentEdit.requestFocus();
           
		}
		else {
			activity.emojiPanelShown = false;
			activity.emojiPanel.setVisibility(View.GONE);
			PublishReplyActivity.showKeyboardDelayed(activity);
		}
	}
}
