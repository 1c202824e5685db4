/*
 * Handles the reply action in the detail activity's popup. It stops playback, closes the popup,
 * and looks up the adapter item of the selected row. It then starts PublishReplyActivity for a
 * result with request code 100, passing the item's name, remark, ids and module code as extras.
 */
package com.zendatec.jingyinghui.square;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.reply.PublishReplyActivity;

final class PublishReplyClickListener implements View.OnClickListener {
	private MySquareDetailActivity activity;

	PublishReplyClickListener(MySquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.stopPlaying();
    	activity.popupWindow.dismiss();
    	// selectedHolder must already be set by the row that opened the popup, because its
    	// position indexes the adapter.
    	SquareInfo info = (SquareInfo) activity.adapter.getItem(activity.selectedHolder.position);
    	if(info != null) {
    		Intent intent = new Intent(activity, PublishReplyActivity.class);
			intent.putExtra("hide_layout", "anonymous");
			intent.putExtra("broadcast_action", "com.zendatec.com.PUBLISH_SQUARE_REPLY_RESULT_ACTION");
			intent.putExtra("title", info.custName + ":" + info.remark);
			// info.content must parse as an int, which is then widened to long for info_id;
			// non-numeric content throws NumberFormatException.
			intent.putExtra("info_id", (long) Integer.valueOf(info.content).intValue());
			intent.putExtra("module_id", Codes.codeC);
			intent.putExtra("source_cust_id", 0);
			intent.putExtra("source_cust_name", info.custName);
			// custId is also parsed with Integer.valueOf, so it must be a numeric string within
			// int range.
			intent.putExtra("target_cust_id", Integer.valueOf(info.custId));
			activity.startActivityForResult(intent, 100);
    	}
	}
}
