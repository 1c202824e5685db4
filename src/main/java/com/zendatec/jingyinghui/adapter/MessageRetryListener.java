/*
 * Retry handler that clears one message's send status and sends it again, either through the
 * adapter or straight to the service.
 */
package com.zendatec.jingyinghui.adapter;

import android.view.View;

import com.zendatec.jingyinghui.protocol.EliteMsg;

final class MessageRetryListener implements View.OnClickListener {

	private final EliteMsg message;
	private ChatMessageAdapter adapter;

	MessageRetryListener(ChatMessageAdapter adapter, EliteMsg message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		// The view's tag must hold the row position as an Integer; a missing tag makes the
		// unboxing throw.
		int position = (Integer)v.getTag();
		adapter.messages.get(position).selected = true;
		adapter.messages.get(position).message.sendStatus="";
		// 类型4、2、6交由适配器发送
		if(this.message.category.equals("4") || this.message.category.equals("2") || this.message.category.equals("6")){
			adapter.sendMessage(this.message);
		}else{
			int ret = adapter.activity.sendToService(this.message);
			// Only a return of 0 marks the message "n" and saves it through messageStore. Other
			// results leave sendStatus empty.
			if(ret == 0){
				adapter.messages.get(position).message.sendStatus="n";
				adapter.messageStore.updateMessageContent(this.message);
			}
		}
		adapter.notifyDataSetChanged();
	}

}
