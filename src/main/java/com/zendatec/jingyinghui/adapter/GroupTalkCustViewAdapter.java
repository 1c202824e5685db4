/*
 * List adapter for group talk members. Each row shows the member's name, an avatar loaded from
 * their custId and, for type 2 only, a status label with the talk_user_isowner text. Rows are
 * recycled through CustViewHolder, and a null list counts as empty.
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
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;

import java.util.ArrayList;

public final class GroupTalkCustViewAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This empty list is replaced by the constructor's argument, which may be null.
	 */
	private ArrayList<GroupTalkCustView> custViews = new ArrayList<GroupTalkCustView>();

	public GroupTalkCustViewAdapter(Context c, ArrayList<GroupTalkCustView> list)
	{
		this.context = c;
		this.inflater = LayoutInflater.from(c);
		this.custViews = list;
	}

	@Override
	public final int getCount()
	{
		// A null list gives zero rows, so nothing is drawn.
		return this.custViews == null ? 0 : this.custViews.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.custViews == null ? null : this.custViews.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Read before the null check below; a null entry leaves a recycled row showing whatever it
		// held before.
		GroupTalkCustView custView = custViews.get(position);
		CustViewHolder holder;
		if (convertView == null)
		{
			holder = new CustViewHolder();
			convertView = inflater.inflate(R.layout.item_talk_cust, null);
			holder.nameView = ((TextView) convertView.findViewById(R.id.nickname));
			holder.avatarView = ((MaskImageView) convertView.findViewById(R.id.avatar));
			holder.statusView = ((TextView) convertView.findViewById(R.id.status));

			convertView.setTag(holder);
		}
		else
		{
			holder = (CustViewHolder) convertView.getTag();
		}
		if (custView != null)
		{
			holder.nameView.setText(custView.name);
			// The custId is turned into its decimal string form for the avatar URL.
			holder.avatarView.loadUrl(AppUtils.getAvatarUrl("", new StringBuilder(String.valueOf(custView.custId)).toString(), 4));

			// Only type 2 shows the label; the else branch hides it so a recycled row does not
			// keep a label from another member.
			if (custView.type == 2)
			{
				holder.statusView.setText(context.getResources().getString(R.string.talk_user_isowner));
				holder.statusView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.statusView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	final class CustViewHolder
	{

		private TextView nameView;
		private TextView statusView;
		private MaskImageView avatarView;

		/**
		 * Private, but the enclosing adapter can still construct it because it is a nested class.
		 */
		private CustViewHolder()
		{
		}
	}

}
