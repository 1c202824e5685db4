/*
 * Lists task chats. Each row shows a ChatBean's name, its introduction, its member count against
 * its limit, a status label with a matching colour bar, and an avatar built from the chat id. Rows
 * reuse inflated views through a ViewHolder in the view tag. addItems appends to the backing list
 * and setItems replaces it, and both refresh the view.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;
import com.selrelio.chat.common.tran.bean.ChatBean;

import java.util.ArrayList;

public final class TaskListAdapter extends BaseListAdapter {
	private Context context;
	/**
	 * Held by reference, so addItems appends to the same list the caller passed in, and that list
	 * must not be null.
	 */
	private ArrayList<ChatBean> items;
	/**
	 * Shared across getView calls, and it holds only the holder of the row currently being bound.
	 */
	private ViewHolder holder;
	public final class ViewHolder {
		public MaskImageView image;
		TextView title;
		TextView subtitle;
		TextView status;
		TextView count;
		View colorBar;
	}
	public TaskListAdapter(Context context,ArrayList<ChatBean> items){
		this.items=items;
		this.context=context;
	}

	public void addItems(ArrayList<ChatBean> lst){
		this.items.addAll(lst);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Replaces the reference instead of copying the list, so later changes to the caller's list
	 * appear here after a refresh.
	 */
	public void setItems(ArrayList<ChatBean> items){
		this.items=items;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row caches its views in a holder stored as the tag, and a recycled row reads that
		// holder back.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.task_item, null);
			holder.image=(MaskImageView)convertView.findViewById(R.id.task_avatar);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			// looked up but not kept in the holder
			convertView.findViewById(R.id.status_indicator_bottom);
			holder.subtitle=(TextView)convertView.findViewById(R.id.subtitle);
			holder.status=(TextView)convertView.findViewById(R.id.status_indicator_label);
			holder.count=(TextView)convertView.findViewById(R.id.task_count);
			holder.colorBar=convertView.findViewById(R.id.status_indicator_color);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Join status 2 shows in progress and 0 shows accepted. Any other value, including unknown
		// codes, falls through to new.
		if(items.get(position).joinStatus==2){
			holder.status.setText(R.string.action_job_status_inprogress);
			holder.colorBar.setBackgroundColor(context.getResources().getColor(R.color.task_status_inprogress));
		}else if(items.get(position).joinStatus==0){
			holder.status.setText(R.string.action_job_status_accepted);
			holder.colorBar.setBackgroundColor(context.getResources().getColor(R.color.task_status_accepted));
		}else{
			holder.status.setText(R.string.action_job_status_new);
			holder.colorBar.setBackgroundColor(context.getResources().getColor(R.color.task_status_new));
		}
		
		holder.title.setText(items.get(position).name);
		// Renders as members/limit, e.g. 3 members of at most 10 give "3/10".
		holder.count.setText(items.get(position).custTotalCount+"/"+items.get(position).maxCustCount);
		holder.subtitle.setText(items.get(position).introduce);
		// maskEnabled comes from the base adapter.
		holder.image.loadUrlForced(AppUtils.getAvatarUrl(ResourceKeys.firstKey, items.get(position).chatId+"", Codes.codeB), maskEnabled);
		return convertView;
	}

}
