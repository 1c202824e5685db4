/*
 * Lays out a flat list of skills as a two-column grid inside a list. Row n shows the items at
 * indexes 2n and 2n+1 side by side, with square images half the screen width. Each cell
 * container's tag holds its item's index in the flat list, which the long-click listener reads
 * back. Long-press deletion stays off until enableLongClick is called, and it must be called
 * before rows are inflated, since listeners are attached only when a row view is created.
 * deleteSkill sends the server delete request and passes the outcome to DeleteSkillCallback.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.state.ScreenInfo;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;

import java.util.ArrayList;

public final class MySkillAdapter extends BaseListAdapter {
	
	Context context;
	ArrayList<SkillItem> items;
	private LayoutInflater inflater;
	private int itemWidth;
	
	public MySkillAdapter(Context context, ArrayList<SkillItem> items) {
		super();
		if(context != null)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.items = items;
			// Two columns share the width minus a 5dp gap, with integer division: on a 1080px
			// screen where 5dp is 15px, each image side is (1080 - 15) / 2 = 532px.
			itemWidth = (ScreenInfo.getInstance().getWidth() - AppUtils.dipToPixelsRounded(context, 5.0F)) / 2;
		}
	}
	
	private class ViewHolder {
		private LinearLayout leftContainer,rightContainer;
		private MaskImageView  leftImage,rightImage;
		private TextView leftTitle,rightTitle,leftInfo,rightInfo;
	}
	
	private boolean longClickEnabled = false;
	
	public final void enableLongClick() {
		this.longClickEnabled = true;
	}
	
	/**
	 * One listener is shared by every cell; it finds the pressed item from the index stored in
	 * that view's tag.
	 */
	private View.OnLongClickListener longClickListener = new MySkillLongClickListener(this);
	
	public final void setItems(ArrayList<SkillItem> items) {
		// The list reference passed in is kept, not copied, so later addItems calls grow the
		// caller's list.
		this.items = items;
		notifyDataSetChanged();
	}
	
	public final void addItems(ArrayList<SkillItem> itemList){
		items.addAll(itemList);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The row count is half the item count, rounded up: 5 items give 3 rows, and the last row
		// has only a left item.
		int size = items.size();
		if(size % 2 == 0) {
			return size / 2; 
		}else {
			return (size / 2 + 1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.skill_list_item_layout,null);
			viewHolder.leftContainer = (LinearLayout) convertView.findViewById(R.id.left_bg);
			viewHolder.rightContainer = (LinearLayout) convertView.findViewById(R.id.right_bg);
			viewHolder.leftImage = (MaskImageView) convertView.findViewById(R.id.left_pic);
			viewHolder.rightImage = (MaskImageView) convertView.findViewById(R.id.right_pic);
			// The left image's params object is resized and then given to both images, so both
			// become itemWidth squares.
			ViewGroup.LayoutParams params = viewHolder.leftImage.getLayoutParams();
			params.width = itemWidth;
			params.height = itemWidth;
			viewHolder.leftImage.setLayoutParams(params);
			viewHolder.rightImage.setLayoutParams(params);
			
			viewHolder.leftTitle = (TextView) convertView.findViewById(R.id.left_name);
			viewHolder.rightTitle = (TextView) convertView.findViewById(R.id.right_name);
			viewHolder.leftInfo = (TextView) convertView.findViewById(R.id.left_des);
			viewHolder.rightInfo = (TextView) convertView.findViewById(R.id.right_des);
			viewHolder.leftContainer.setOnClickListener(new SkillOpenClickListener(this));
			if(this.longClickEnabled) {
				viewHolder.leftContainer.setOnLongClickListener(longClickListener);
			}
			viewHolder.rightContainer.setOnClickListener(new SkillOpenClickListenerAlt(this));
			convertView.setTag(viewHolder);
			if(this.longClickEnabled) {
				viewHolder.rightContainer.setOnLongClickListener(longClickListener);
			}
			addImageView(viewHolder.leftImage);
			addImageView(viewHolder.rightImage);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int count = items.size();
		// position << 1 is position * 2, the index of the left item; for example, row 2 shows
		// items 4 and 5.
		if(count < (position << 1)) {
			return null;
		}
		SkillItem skill = null;
		skill = items.get((position << 1));
		if(skill != null) {
			viewHolder.leftImage.loadUrl(skill.pic);
			viewHolder.leftTitle.setText(skill.title);
			viewHolder.leftInfo.setText(skill.price);
			// The flat index stored here is what MySkillLongClickListener uses to find the item.
			viewHolder.leftContainer.setTag((position << 1));
		}
		// A right item exists only when the count is greater than 2n + 1: with 5 items, row 2
		// would need index 5, so its right cell is hidden but still takes up space, because
		// INVISIBLE is used rather than GONE.
		if(count > (position << 1) + 1) {
			skill = items.get((position << 1) + 1);
			if(skill != null) {
				viewHolder.rightImage.loadUrl(skill.pic);
				viewHolder.rightTitle.setText(skill.title);
				viewHolder.rightInfo.setText(skill.price);
				viewHolder.rightContainer.setTag((position << 1) + 1);
				viewHolder.rightContainer.setVisibility(View.VISIBLE);
			}else {
				viewHolder.rightContainer.setVisibility(View.INVISIBLE);
			}
		}else {
			viewHolder.rightContainer.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	//删除技能
	static void deleteSkill(MySkillAdapter adapter, SkillItem item) {
		DeleteSkillRequest request = new DeleteSkillRequest(item.skillId);
		// The delete request is run without a key, so the activity's cancelTask(lock) in onDestroy
		// does not cancel it.
		TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0),
				new DeleteSkillCallback(adapter, item));
	}
}
