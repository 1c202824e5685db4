/*
 * Groups selectable friends into sections keyed by a Character, with a pinned header showing that
 * key above each section. groupKeys gives the section order and childrenByGroup holds each
 * section's entries; setFriendGroups replaces both together and refreshes. Section counts come
 * from the map's size while lookups go through groupKeys, so each listed key must be in the map
 * and both must hold the same number of keys. getPositionInSection turns a flat position, which
 * counts one header row before each section, back into the friend at that spot.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.SelectedFriendEntity;
import com.zendatec.jingyinghui.views.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class FriendSelectAdapter extends PinnedSectionAdapter {

	 /**
	  * checkMark is public; its selected state mirrors the entry's selected flag.
	  */
	 public final class ChildHolder {
	        TextView name;
	        public View checkMark;
	        MaskImageView avatar;
	    }
    
    private ArrayList<Character> groupKeys = new ArrayList<Character>();
    private HashMap<Character, ArrayList<SelectedFriendEntity>> childrenByGroup = new HashMap<Character, ArrayList<SelectedFriendEntity>>();

    @Override
    public final Object getSectionItem(int section, int index) {
        // Throws if section is past the end of groupKeys or index is past that section's list. A
        // key missing from the map gives a NullPointerException.
        return childrenByGroup.get(groupKeys.get(section)).get(index);
    }

    public final void setFriendGroups(HashMap<Character, ArrayList<SelectedFriendEntity>> groupMap, ArrayList<Character> keys) {
        childrenByGroup = groupMap;
        groupKeys = keys;

        this.notifyDataSetChanged();
    }

    @Override
    public final int computeSectionCount() {
        return childrenByGroup.size();
    }

    @Override
    public final int computeSectionItemCount(int section) {
        return childrenByGroup.get(groupKeys.get(section)).size();
    }

    @Override
    public final View getItemView(int section, int index, View convertView, ViewGroup parent) {
    	ChildHolder childHolder;
        if (convertView == null) {
        	childHolder = new ChildHolder();
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contact_list_item, null);
            // The tag is set before the fields are filled. It is the same holder object, so the
            // fields are in place by the end of this branch.
            convertView.setTag(childHolder);
            childHolder.name = (TextView) convertView.findViewById(R.id.friend_name);
            convertView.findViewById(R.id.friend_detail);
            childHolder.avatar = (MaskImageView) convertView.findViewById(R.id.avatar);
            childHolder.checkMark = convertView.findViewById(R.id.check_box);

        } else {
        	childHolder = (ChildHolder) convertView.getTag();
        }
        SelectedFriendEntity item = childrenByGroup.get(groupKeys.get(section)).get(index);
        childHolder.name.setText(item.friend.custName);
        childHolder.checkMark.setSelected( item.selected);
        childHolder.avatar.loadUrl(AppUtils.getAvatarUrl("l4", item.friend.custId, 4));
        return convertView;
    }

    @Override
    public final View getPinnedHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout headerView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = (LinearLayout) inflater.inflate(R.layout.contact_list_header, null);
        } else {
            // A recycled header is reused as is; only its title text is replaced.
            headerView = (LinearLayout) convertView;
        }
        TextView tv = (TextView)headerView.findViewById(R.id.list_header_title);
        tv.setText(groupKeys.get(section).toString());
        return headerView;
    }

    /**
     * Walks the sections, subtracting each section's size plus one for its header. With A holding
     * 3 and B holding 2: child 2 gives A's item 1; child 4 reduces to 0 at B, which is B's header,
     * so null; child 6 reduces to 2 and gives B's item 1. Position 0 of any section, and any child
     * beyond the last section, return null.
     */
    public final SelectedFriendEntity getPositionInSection(int child) {
    	int index = child;
    	SelectedFriendEntity item = null;
        for (Character c: groupKeys) {
            if (childrenByGroup.get(c).size() >= index) {
            	if(index > 0)
            		item = childrenByGroup.get(c).get(index - 1);
            	break;
            } else
                index = index - childrenByGroup.get(c).size() - 1;
        }
        return item;
    }
}
