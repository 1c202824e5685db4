/*
 * Binds a list of AssistantEntity items to row_assistant rows for a list view. The list can be
 * replaced or appended to, and each change is followed by notifyDataSetChanged so the list
 * redraws; a null list counts as empty. getView reuses a row through its ViewHolder tag, loads the
 * avatar from the entity id, fills four text fields and picks two icons from the entity's type and
 * status.
 */
package com.zendatec.jingyinghui.assistant;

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
import com.zendatec.jingyinghui.constants.Codes;

import java.util.ArrayList;

public final class AssistantListAdapter extends BaseListAdapter {

	private ArrayList<AssistantEntity> assistants;

	/** The inflater. */
	private LayoutInflater inflater;

	private Context context;

	/**
	 * Keeps the caller's list reference itself, so later appends through addAssistants also change
	 * the caller's list.
	 */
	public AssistantListAdapter(Context context,
			ArrayList<AssistantEntity> assistants) {
		// With a null context no field is set, so the list stays null and getCount returns 0.
		if (context != null) {
			this.inflater = LayoutInflater.from(context);
			this.assistants = assistants;
			this.context = context;
		}
	}

	public final void setAssistants(ArrayList<AssistantEntity> assistants) {
		this.assistants = assistants;
		this.notifyDataSetChanged();
	}

	public final void addAssistants(ArrayList<AssistantEntity> assistants) {
		// Requires a non-null list; the new items are appended after the existing ones in the same
		// list instance.
		this.assistants.addAll(assistants);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.assistants == null ? 0 : this.assistants.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.assistants == null ? 0 : this.assistants.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so the same entity gets a different id once items are
		// inserted before it.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reads the entity before any view work; position must be within the current list.
		AssistantEntity assistant = assistants.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_assistant, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.order_title);
			holder.avatarView = (MaskImageView) convertView
					.findViewById(R.id.icon);
			holder.levelIconView = (ImageView) convertView
					.findViewById(R.id.cust_icon);
			holder.typeIconView = (ImageView) convertView
					.findViewById(R.id.sign_icon);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.order_text);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.cust_name);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.order_status);
			// Stores the holder on the row so a recycled row skips the seven findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar URL is built from the entity id together with the shared resource key and
		// avatar code.
		holder.avatarView.loadUrl(AppUtils.getAvatarUrl(
				ResourceKeys.firstKey, assistant.id, Codes.avatarCode));
		holder.titleView.setText(assistant.updateTime);
		holder.subtitleView.setText(assistant.name);
		holder.detailView.setText(assistant.remark);
		holder.statusView.setText(assistant.createTime);

		// Type 1 shows icon_quick; any other type, including 0, shows ipe.
		if (assistant.type == 1) {
			holder.levelIconView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.icon_quick));
		} else {
			holder.levelIconView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.ipe));
		}
		// Status values 0 to 6 map in order to sign_1 through sign_7, e.g. status 3 gives sign_4;
		// no branch covers other values.
		if (assistant.status == 0) {
			holder.typeIconView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.sign_1));
		} else if (assistant.status == 1) {
			holder.typeIconView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.sign_2));
		} else if (assistant.status == 2) {
			holder.typeIconView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.sign_3));
		} else if (assistant.status == 3) {
			holder.typeIconView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.sign_4));
		} else if (assistant.status == 4) {
			holder.typeIconView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.sign_5));
		} else if (assistant.status == 5) {
			holder.typeIconView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.sign_6));
		} else if (assistant.status == 6) {
			holder.typeIconView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.sign_7));
		}
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row, so binding a recycled row only sets data.
	 */
	final class ViewHolder {
		private ViewHolder() {
		}

		private TextView titleView;
		private MaskImageView avatarView;
		private ImageView levelIconView;
		private ImageView typeIconView;
		private TextView detailView;
		private TextView subtitleView;
		private TextView statusView;
	}
}
