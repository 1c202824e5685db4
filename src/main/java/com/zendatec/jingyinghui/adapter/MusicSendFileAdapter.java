/*
 * List adapter for SendFile entries with a file icon, check image, name, display size and url in
 * each row. Only one entry at a time is marked as selected. getView recycles rows through
 * SendFileViewHolder and shows btn_choice on the check view for the entry whose fileType is 1.
 * select sets fileType 0 on every entry and 1 on the chosen one, then refreshes. The list passed
 * in is stored as given.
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

public final class MusicSendFileAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * This empty list is replaced by the constructor's argument; a null argument makes getCount
	 * throw.
	 */
	private ArrayList<SendFile> files = new ArrayList<SendFile>();

	public MusicSendFileAdapter(Context c, ArrayList<SendFile> list)
	{
		this.context = c;
		this.files = list;
	}
	@Override
	public final int getCount()
	{
		return this.files.size();
	}

	@Override
	public final Object getItem(int i)
	{
		return this.getFile(i);
	}

	private SendFile getFile(int i)
	{
		return this.files.get(i);
	}

	@Override
	public final long getItemId(int i)
	{
		// The position doubles as the id, so ids follow list order rather than the file.
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		SendFile file = getFile(position);
		SendFileViewHolder holder;
		if(convertView == null)
		{
			holder = new SendFileViewHolder();
			// Inflated with no parent, so the root element's layout params are not applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_current_files_2, null);
			holder.nameView = ((TextView) convertView.findViewById(R.id.file_name));

			holder.iconView = ((ImageView) convertView.findViewById(R.id.file_icon));
			holder.statusView = ((ImageView) convertView.findViewById(R.id.file_check));

			holder.sizeView = ((TextView) convertView.findViewById(R.id.size));

			holder.urlView = ((TextView) convertView.findViewById(R.id.path));

			convertView.setTag(holder);
		}
		else
		{
			holder = (SendFileViewHolder) convertView.getTag();
		}

		// The check image is reset first so a recycled row that was selected does not keep the
		// choice image.
		holder.statusView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.file_icon_default));

		if (file.fileType == 1)
		{
			holder.statusView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.btn_choice));
		}

		// Every row gets the same file icon, whatever the file.
		holder.iconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.file_icon_sends));

		holder.nameView.setText(file.fileName);

		holder.sizeView.setText(file.displaySize);

		holder.urlView.setText(file.url);

		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	final class SendFileViewHolder
	{
		private ImageView iconView;
		private ImageView statusView;
		private TextView sizeView;
		private TextView urlView;
		private TextView nameView;
	}

	/**
	 * Every entry is cleared before the chosen one is set, so at most one entry has fileType 1. An
	 * out-of-range position throws after the clearing, without a refresh.
	 */
	public final void select(int position)
	{
		int count = this.files.size();
		for (int i = 0; i < count; i++)
		{
			this.files.get(i).fileType = 0;
		}
		this.files.get(position).fileType = 1;
		notifyDataSetChanged();
	}
}
