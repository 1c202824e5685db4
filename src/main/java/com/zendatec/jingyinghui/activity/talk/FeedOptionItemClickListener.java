/*
 * Handles a tap in the collect-or-forward dialog: row 0 collects and row 1 forwards the feed
 * captured at construction, and the dialog is then dismissed whichever row was tapped.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.dynamic.DynamicFeed;
import com.zendatec.jingyinghui.widget.MessageDialog.Builder;

final class FeedOptionItemClickListener implements AdapterView.OnItemClickListener{
	
	private final Builder dialog;
	private final DynamicFeed dynamic;
	private final String content;
	/**
	 * Passed on to collectDynamic only; forwarding uses the feed and content alone.
	 */
	private final int type;
	private UserDynamicActivity activity;
	
	FeedOptionItemClickListener(UserDynamicActivity activity, DynamicFeed dynamic, int type, String content, Builder dialog){
		this.activity = activity;
		this.dynamic = dynamic;
		this.type = type;
		this.content = content;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.hideKeyboard();
		switch (position)
        {
            case 0:
                if (dynamic != null) {
                	activity.collectDynamic(type, dynamic, content);
                }
                break;
            case 1:
                if (dynamic != null) {
                	activity.forwardDynamic(dynamic, content);
                }
                break;
        }

      // Runs after the action, and also for rows other than 0 and 1 or when the feed is null.
      dialog.getDialog().dismiss();
	}
}
