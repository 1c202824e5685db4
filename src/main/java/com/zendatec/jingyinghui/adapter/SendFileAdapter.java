/*
 * Lists files for sending with single selection. The fileType field on each SendFile serves as its
 * selected flag, which selectFile sets and getView shows as an enabled or disabled check icon.
 * Each row also gets a type icon that AppUtils.getFileType chooses from the file name, plus the
 * file's name, size and url. Rows reuse inflated views through a ViewHolder kept in the view tag.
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
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.SendFile;

import java.util.ArrayList;

public final class SendFileAdapter extends BaseAdapter {

    /**
     * Held by reference, so selectFile changes the caller's SendFile objects directly.
     */
    private ArrayList<SendFile> files;
    private Context context;

    public SendFileAdapter(ArrayList<SendFile> files, Context context) {
    	this.context = context;
        this.files = files;
    }

	@Override
	public int getCount() {
		return this.files.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getFile(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	final class ViewHolder {
		private TextView nameView;
		private TextView timeView;
		private TextView sizeView;
		private ImageView checkIcon;
		private ImageView typeIcon;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		SendFile file = getFile(position);
		ViewHolder viewHolder = null;

		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.send_file_item, null);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_file_name);
			viewHolder.typeIcon = (ImageView) view.findViewById(R.id.iv_file_type);
			viewHolder.checkIcon = (ImageView) view.findViewById(R.id.iv_file_select);
			viewHolder.sizeView = (TextView) view.findViewById(R.id.tv_file_size);
			viewHolder.timeView = (TextView) view.findViewById(R.id.tv_file_date);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Resets to the disabled icon first, because a recycled row may still show another file's
		// enabled icon.
		viewHolder.checkIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.file_checkbox_disable));
		if (file.fileType == 1) {
			viewHolder.checkIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.file_checkbox_enable));
		}

		// Codes 0 to 11 each pick an icon, with 11 picking the unknown-type one. Any other code
		// leaves the row's current icon unchanged.
		switch(AppUtils.getFileType(file.fileName)) {
		case 0:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_doc));
			break;
		case 1:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_xls));
			break;
		case 2:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_ppt));
			break;
		case 3:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_pdf));
			break;
		case 4:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_epub));
			break;
		case 5:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_txt));
			break;
		case 6:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_rar));
			break;
		case 7:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_music));
			break;
		case 8:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_video));
			break;
		case 9:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_image));
			break;
		case 10:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_android));
			break;
		case 11:
			viewHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zui_ic_file_unknow));
			break;
		default:
			break;
		}
		
		viewHolder.nameView.setText(file.fileName);
		viewHolder.sizeView.setText(file.displaySize);
		// Fills the date view with file.url.
		viewHolder.timeView.setText(file.url);
		
		return view;
	}

    private SendFile getFile(int position) {
        return files.get(position);
    }

	/**
	 * Keeps at most one file selected. Every flag is cleared to 0 before the chosen file is set to
	 * 1, so selecting position 2 after position 0 leaves only 2 marked. position must be within
	 * the list, because the clearing pass runs before the lookup.
	 */
	public void selectFile(int position) {
		int count = this.files.size();
		for(int index = 0; index < count; index++) {
			this.files.get(index).fileType = 0;
		}
		
		this.files.get(position).fileType = 1;
		// Redraws the rows so the check icons follow the new flags.
		this.notifyDataSetChanged();
	}
}
