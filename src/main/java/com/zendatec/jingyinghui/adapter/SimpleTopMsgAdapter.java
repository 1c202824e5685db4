/*
 * Lists message summaries, showing the sender name, the raw content text, an avatar built from the
 * sender's id and an unread badge. Inflated rows are reused through a ViewHolder kept in the view
 * tag.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

import java.util.ArrayList;

public final class SimpleTopMsgAdapter extends BaseAdapter {
	private ArrayList<EliteTopMsg> messages = new ArrayList<EliteTopMsg>();
	private LayoutInflater inflater;

	public SimpleTopMsgAdapter(Context context, ArrayList<EliteTopMsg> msgs) {
		this.inflater = LayoutInflater.from(context);
		this.messages = msgs;
	}

	@Override
	public int getCount() {
		// A null list reads as empty here and in getItem, which then returns null. getView indexes
		// the list without this check.
		return this.messages == null ? 0 : this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages == null ? null : this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	final class ViewHolder {
		private MaskImageView avatar;
		private TextView nameView;
		private TextView summaryView;
		private TextView badge;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		EliteTopMsg msg = this.messages.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.at_me_message_item, null);
			viewHolder.nameView = (TextView) view.findViewById(R.id.user_name);
			viewHolder.summaryView = (TextView) view
					.findViewById(R.id.message_summary);
			viewHolder.avatar = (MaskImageView) view
					.findViewById(R.id.at_me_avatar);
			viewHolder.badge = (TextView) view
					.findViewById(R.id.msg_count);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.nameView.setText(msg.fromName);
		viewHolder.summaryView.setText(msg.content);
		// Builds the avatar URL from ResourceKeys.firstKey and Codes.codeA, with the sender's id
		// as a string.
		viewHolder.avatar.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, msg.fromCustId + "", Codes.codeA));

		// The badge shows the exact count with no cap, so 150 shows "150". A count of zero or less
		// hides the badge and leaves its old text.
		if (msg.msgCount > 0) {
			viewHolder.badge.setText(msg.msgCount + "");
			viewHolder.badge.setVisibility(View.VISIBLE);
		} else {
			viewHolder.badge.setVisibility(View.GONE);
		}

		return view;
	}
}
