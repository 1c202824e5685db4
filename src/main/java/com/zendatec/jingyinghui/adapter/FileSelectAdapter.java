/*
 * List adapter for SendFile entries that lets one entry at a time be marked as selected. getView
 * recycles rows through FileViewHolder and picks the row icon from the file's status and fileType.
 * select clears fileType on every entry, sets it to 1 on the chosen one and redraws the list. The
 * caller's list is stored as given, so the caller's later changes show up after the next refresh.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.SendFile;

import java.util.ArrayList;

public final class FileSelectAdapter extends BaseAdapter
{
	private Context context = null;
	private ArrayList<SendFile> files = null;

	public FileSelectAdapter(ArrayList<SendFile> files, Context context)
	{
		this.files = files;
		this.context = context;
	}

	@Override
	public final int getCount()
	{
		return files.size();
	}

	@Override
	public final Object getItem(int i)
	{
		return getFile(i);
	}

	private SendFile getFile(int i)
	{
		return files.get(i);
	}

	@Override
	public final long getItemId(int i)
	{
		// The position doubles as the id, so an id names a different file once the list changes.
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		SendFile file = getFile(position);
		FileViewHolder holder;
		if (convertView == null)
		{
			holder = new FileViewHolder();
			// Inflated with no parent, so layout params on the row's root element are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_current_files, null);
			holder.nameView = ((TextView) convertView.findViewById(R.id.file_name));

			holder.iconView = ((ImageView) convertView.findViewById(R.id.icon));
			holder.statusView = ((ImageView) convertView.findViewById(R.id.file_status));

			convertView.setTag(holder);
		}
		else
		{
			holder = (FileViewHolder) convertView.getTag();
		}
		// The icon is reset before the branches below so a recycled row never keeps the previous
		// file's image.
		holder.iconView.setVisibility(View.VISIBLE);
		holder.iconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.file_icon_default));

		// Status 0 shows the status view and the waiting icon; any other status hides it and
		// restores the default icon.
		if (file.status == 0)
		{
			holder.statusView.setVisibility(View.VISIBLE);
			holder.iconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.file_wait));
		}
		else
		{
			holder.statusView.setVisibility(View.GONE);
			holder.iconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.file_icon_default));
		}
		// fileType 1 marks the selected entry and overrides the icon chosen above, whatever the
		// status.
		if (file.fileType == 1)
		{
			holder.iconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.btn_choice));
		}
		holder.nameView.setText(file.fileName);
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	final class FileViewHolder
	{
		private ImageView iconView;
		private ImageView statusView;
		private TextView nameView;
	}

	/**
	 * A position outside the list throws from files.get after every entry has already been
	 * cleared, and no refresh is sent.
	 */
	public final void select(int position)
	{
		int length = files.size();
		for (int i = 0; i < length; i++)
			files.get(i).fileType = 0;
		this.files.get(position).fileType = 1;
		notifyDataSetChanged();
	}
}
