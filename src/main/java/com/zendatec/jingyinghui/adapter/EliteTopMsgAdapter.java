/*
 * Renders conversation summaries. Each row takes an avatar URL and title from the message's chat
 * type, and message type "34" replaces both with fixed values. The row then shows the time, an
 * unread badge, a flag icon and an emoji-formatted summary. Rows reuse inflated views through a
 * ViewHolder stored as the view tag, and setMessages swaps the backing list and refreshes the
 * list.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

import java.util.ArrayList;
import java.util.Date;

public final class EliteTopMsgAdapter extends BaseListAdapter {
	private Context context;
	/**
	 * Held by reference, and getCount and getView read it directly, so it must not be null.
	 */
	private ArrayList<EliteTopMsg> messages;
	private EmojiHelper formatter;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int index) {
		return messages.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public EliteTopMsgAdapter(Context context,
			ArrayList<EliteTopMsg> originMessages) {
		inflater = LayoutInflater.from(context);
		this.messages = originMessages;
		this.context = context;
		this.formatter = new EmojiHelper((byte) 0);
	}

	public final class ViewHolder {
		public TextView time;
		public TextView summary;
		public TextView badge;
		public TextView title;
		public MaskImageView avatar;
		public ImageView flag;
	}

	public void setMessages(ArrayList<EliteTopMsg> msgs) {
		this.messages = msgs;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EliteTopMsg msg = messages.get(position);

		ViewHolder vh = null;
		String avatarUrl = "";
		String nameInfo = "";

		// Chat type 1 uses Codes.codeA and type 2 uses Codes.codeB for the avatar. Any other type
		// leaves both the URL and the title empty.
		if (msg.chatType == 1) {
			avatarUrl = AppUtils.getAvatarUrl(ResourceKeys.firstKey,
					msg.fromCustId + "", Codes.codeA);
			nameInfo = msg.fromName;
		} else if (msg.chatType == 2) {
			avatarUrl = AppUtils.getAvatarUrl(ResourceKeys.firstKey,
					msg.fromCustId + "", Codes.codeB);
			nameInfo = msg.fromName;
		}

		// Type "34" overrides whatever the chat type chose.
		if ("34".equals(msg.msgType)) {
			nameInfo = context.getResources().getString(R.string.friend_request);
			avatarUrl = AppUtils.getAvatarUrl(ResourceKeys.firstKey, "10005",Codes.codeA);			
		}
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_message, null);
			vh.avatar = (MaskImageView) convertView.findViewById(R.id.avatar);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.summary = (TextView) convertView.findViewById(R.id.autograph);
			vh.badge = (TextView) convertView.findViewById(R.id.msg_count);
			vh.title = (TextView) convertView.findViewById(R.id.name);
			vh.flag = (ImageView) convertView.findViewById(R.id.listening);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.avatar.loadUrl(avatarUrl);
		vh.flag.setVisibility(View.GONE);
		vh.title.setText(nameInfo);
		// msgTime is in seconds and is scaled to milliseconds for Date. A zero time leaves a
		// recycled row's previous text in place.
		if (msg.msgTime != 0) {
			long time = msg.msgTime * 1000l;
			vh.time.setText(AppUtils.formatMessageTime(new Date(time)));
		}
		// Caps the badge text, so 150 shows "99+" and 42 shows "42". A count of zero or less hides
		// the badge.
		if (msg.msgCount >= 100) {
			vh.badge.setText("99+");
		} else {
			vh.badge.setText(msg.msgCount + "");
		}

		if (msg.msgCount > 0) {
			vh.badge.setVisibility(View.VISIBLE);
		} else {
			vh.badge.setVisibility(View.GONE);
		}

		// Writes "0" into the message object itself when the type is missing, so that
		// Integer.valueOf below has a number to parse. A non-numeric type still throws
		// NumberFormatException.
		if (msg.msgType == null || msg.msgType.equals("")) {
			msg.msgType = "0";
		}

		if (msg.flag == 1) {
			vh.flag.setVisibility(View.VISIBLE);
		} else {
			vh.flag.setVisibility(View.GONE);
		}

		// Every branch, including default, formats the content in the same way.
		switch (Integer.valueOf(msg.msgType).intValue()) {
		case 1:
			vh.summary.setText(formatter.toSpanned(msg.content, context, 3));
			break;
		case 2:
			vh.summary.setText(formatter.toSpanned(msg.content, context, 3));
			break;
		case 3:
			vh.summary.setText(formatter.toSpanned(msg.content, context, 3));
			break;
		case 4:
			vh.summary.setText(formatter.toSpanned(msg.content, context, 3));
			break;
		default:
			vh.summary.setText(formatter.toSpanned(msg.content, context, 3));
			break;
		}

		return convertView;
	}
}
