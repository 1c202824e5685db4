/*
 * Click handler for one chat message that opens a screen chosen by the message's category string.
 * It reads the owning ChatMessageAdapter's activity, myUserId and chatMode fields. Categories 2,
 * 17, 6, 38, 39 and 40 each start their own screen with the message's data as extras; any other
 * category does nothing.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.talk.DownloadFileActivity;
import com.zendatec.jingyinghui.activity.talk.RobRedPacketDialogActivity;
import com.zendatec.jingyinghui.assistant.AssistantFeeDialogActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.map.baidu.LocationNavigationActivity;
import com.zendatec.jingyinghui.protocol.EliteMsg;

final class MessageClickListener implements View.OnClickListener {

	private final EliteMsg message;
	private ChatMessageAdapter adapter;

	MessageClickListener(ChatMessageAdapter adapter, EliteMsg message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		// category is compared with equals on the field, so a null type throws here.
		if (this.message.category.equals("2")) {
			// Category 2 passes only msgNo to the activity's picture viewer.
			adapter.activity.openPictureViewer(this.message.msgNo);
		} else if(this.message.category.equals("17")){
			Bundle bundle = new Bundle();
			// latitude and longitude are passed as strings under mineLat and mineLng.
			bundle.putString("mineLat", message.latitude);
			bundle.putString("mineLng", message.longitude);
			AppUtils.startActivityWithExtras((Context) adapter.activity ,LocationNavigationActivity.class, bundle);
		} else if(this.message.category.equals("6")){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Category 6 hands over the whole message as a Parcelable, so this path relies on
			// EliteMsg being Parcelable.
			bundle.putParcelable("eliteMsg", this.message);
			intent.putExtras(bundle);
			intent.setClass(adapter.activity, DownloadFileActivity.class);
			adapter.activity.startActivity(intent);
		} else if (this.message.category.equals("38")){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Categories 38 and 40 send the same three extras, with content as order_no, but open
			// different dialog activities.
			bundle.putString("order_no", message.content);
			bundle.putString("from_chat_id", adapter.myUserId);
			// chatMode is sent as its decimal text, so 2 becomes "2".
			bundle.putString("from_chat_type", new StringBuilder(String.valueOf(adapter.chatMode)).toString());
			intent.putExtras(bundle);
			intent.setClass(adapter.activity, AssistantFeeDialogActivity.class);
			adapter.activity.startActivity(intent);
		} else if (this.message.category.equals("39")){
			Intent intent = new Intent();
			// Category 39 opens filePath in the web view under the url extra.
			intent.putExtra("url", message.filePath);
			intent.setClass(adapter.activity, WebViewActivity.class);
			adapter.activity.startActivity(intent);
		} else if (this.message.category.equals("40")){
			// 抢红包
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("order_no", message.content);
			bundle.putString("from_chat_id", new StringBuilder(String.valueOf(adapter.myUserId)).toString());
			bundle.putString("from_chat_type", new StringBuilder(String.valueOf(adapter.chatMode)).toString());
			intent.putExtras(bundle);
			intent.setClass(adapter.activity, RobRedPacketDialogActivity.class);
			adapter.activity.startActivity(intent);
		}
	}

}
