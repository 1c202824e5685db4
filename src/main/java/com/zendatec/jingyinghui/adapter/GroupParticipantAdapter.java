/*
 * Shows group members as avatar cells. When type is 2, blank participants are appended as
 * placeholder cells: one, or two when showHeader is also set. Real members get their name and an
 * avatar loaded from a URL built from custId. Rows whose custId is 0 show no name and, depending
 * on position and showHeader, a join icon, a new-member icon or the default avatar. In selection
 * mode each real member's selection icon is shown and placeholder cells are hidden.
 */
package com.zendatec.jingyinghui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.talk.ContactViewHolder;
import com.zendatec.jingyinghui.common.AppUtils;
import com.selrelio.model.GroupTalkParticipant;

import java.util.ArrayList;
import java.util.List;

public final class GroupParticipantAdapter extends BaseListAdapter {

    /**
     * Holds the caller's list itself, so addPlaceholders appends to that same list.
     */
    private List<GroupTalkParticipant> participants = new ArrayList<GroupTalkParticipant>();
    private boolean selectionMode = false;
    private LayoutInflater inflater;
    private boolean showHeader ;
    private int type;
    public GroupParticipantAdapter(Activity activity, List<GroupTalkParticipant> participants, boolean showHeader, int type) {
        this.inflater = LayoutInflater.from(activity);
        this.showHeader = showHeader;
        this.type = type;
        this.participants = participants;
        addPlaceholders();
    }

    public final int updateParticipants(List<GroupTalkParticipant> participants) {
        this.participants = participants;
        addPlaceholders();
        notifyDataSetChanged();
        // The returned size counts placeholders: 5 members with type 2 and showHeader give 7.
        return this.participants.size();
    }
    
    /**
     * Appends to the list in place. With type 2 and showHeader two blanks go on the end, with type
     * 2 alone one, and with any other type none. Calling it again on the same list adds another
     * set.
     */
    private void addPlaceholders(){
    	if(showHeader && this.type == 2){
    		GroupTalkParticipant addPerson = new GroupTalkParticipant();
    		participants.add(addPerson);
    	}
    	if(this.type == 2){
    		GroupTalkParticipant addPerson = new GroupTalkParticipant();
    		participants.add(addPerson);
    	}
    }

    @Override
    public final int getCount() {
        return participants.size();
    }

    @Override
    public final Object getItem(int position) {
        return getParticipant(position);
    }

    public final GroupTalkParticipant getParticipant(int position) {
        return participants.get(position);
    }

    @Override
    public final long getItemId(int position) {
    	
        return (position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = inflater.inflate(R.layout.avatar_item, null);
            holder.avatar = (MaskImageView) convertView.findViewById(R.id.avatar);

            holder.nameView = (TextView) convertView.findViewById(R.id.member_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_selected);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        GroupTalkParticipant friend = participants.get(position);
        // The name and default avatar are reset first because the row may be recycled from a real
        // member.
        holder.nameView.setText("");
        holder.avatar.setSrcResId(R.drawable.avatar_default);
        // friend.custId == 0
        if(friend.custId == 0){
        	if(showHeader){
	        	// With showHeader, the last blank row gets the new-member icon and the one before
	        	// it gets the join icon.
	        	if(position == participants.size() - 1){
	        		holder.avatar.setSrcResId(R.drawable.icon_new_member);
	        	}else if(position == participants.size() -2){
	        		holder.avatar.setSrcResId(R.drawable.icon_join);
	        	}else if(position == participants.size() - 1){
	        		holder.avatar.setSrcResId(R.drawable.icon_join);
	        	}
            }else{
            	// Without showHeader only a blank last row gets the join icon; other blank rows
            	// keep the default avatar.
            	if(position == participants.size() - 1)
            		holder.avatar.setSrcResId(R.drawable.icon_join);
            }
        } else {
        	holder.nameView.setText(friend.name);
            // holder.userId stores the avatar URL, built from custId as text with key "l4" and
            // type 4.
            holder.userId = AppUtils.getAvatarUrl("l4", new StringBuilder(String.valueOf(friend.custId)).toString(), 4);
            holder.avatar.loadUrl(holder.userId);
        }

        if(selectionMode) {
        	holder.icon.setVisibility(View.VISIBLE);
        	if(friend.custId == 0){
        		// INVISIBLE rather than GONE hides both views while the placeholder cell keeps its
        		// space.
        		holder.avatar.setVisibility(View.INVISIBLE);
            	holder.icon.setVisibility(View.INVISIBLE);
        	}else{
        		holder.avatar.setVisibility(View.VISIBLE);
        	}
        }
        else {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public final boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Changing the mode redraws the visible rows so the icons follow the new value.
     */
    public final void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
        this.notifyDataSetChanged();
    }

}
