/*
 * Lists top messages, wrapping each EliteTopMsg in a MessageItem that carries a selected flag
 * shown through the row badge. setMessages rebuilds the wrappers with nothing selected.
 * setSelectedPosition marks exactly one row and remembers its message for getSelectedMessage. Each
 * row shows the message content and an avatar whose URL type depends on chatType.
 */
package com.zendatec.jingyinghui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

import java.util.ArrayList;

public final class TopMsgAdapter extends BaseListAdapter {

	/**
	 * Set only by setSelectedPosition. setMessages does not clear it, so it can still point to a
	 * message that is no longer in the list.
	 */
	private EliteTopMsg selectedMessage;
	
	class ViewHolder {
		MaskImageView avatar;
		ImageView badge;
		TextView title;
	}

	final class MessageItem {
		public boolean selected;
		public EliteTopMsg message;
		public MessageItem(EliteTopMsg message) {
			this.message =message;
			this.selected = false;
		}
	}

	private ArrayList<MessageItem> messages = new ArrayList<TopMsgAdapter.MessageItem>();
	private LayoutInflater inflater;

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	public TopMsgAdapter(Activity activity) {
		this.inflater = LayoutInflater.from(activity);
	}

	public final void setMessages(ArrayList<EliteTopMsg> topMessages) {
		// A fresh list is built each time, so earlier selection flags are dropped.
		messages = new ArrayList<TopMsgAdapter.MessageItem>();
		for (EliteTopMsg msg : topMessages) {
			messages.add(new MessageItem(msg));
		}
		this.notifyDataSetChanged();
	}
	
	public final void setSelectedPosition(int position){
		// All flags are cleared before the position is read, so an out-of-range position throws
		// and leaves no row selected.
		for(MessageItem item : messages){
			item.selected = false;
		}
		messages.get(position).selected = true;
		selectedMessage = messages.get(position).message;
		this.notifyDataSetChanged();
	}

	public final EliteTopMsg getSelectedMessage(){
		return selectedMessage;
	}
	@Override
	public final int getCount() {
		return this.messages.size();
	}

	private MessageItem getItemAt(int position) {
		return (this.messages.get(position));
	}

	@Override
	public final long getItemId(int position) {
		return (position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.list_item_top_message, null);
			holder.avatar = (MaskImageView) convertView.findViewById(R.id.top_message_avatar);
			holder.badge = (ImageView) convertView.findViewById(R.id.badge_content);
			holder.title = (TextView) convertView.findViewById(R.id.tv_top_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageItem item = getItemAt(position);
		EliteTopMsg message = item.message;
		
		String url;
		// chatType 2 uses avatar type 5 and every other chatType uses type 4, both with key "l4"
		// and fromCustId as text.
		if (message.chatType == 2)
			url = AppUtils.getAvatarUrl("l4",new StringBuilder(String.valueOf(message.fromCustId)).toString(),5);
		else
			url = AppUtils.getAvatarUrl("l4",new StringBuilder(String.valueOf(message.fromCustId)).toString(),4);
		holder.avatar.loadUrl(url);
		
		holder.title.setText(message.content);
		// The badge's selected state follows the item's flag, so the badge shows which row is
		// chosen.
		holder.badge.setSelected(item.selected);
		
		return convertView;
	}

}
