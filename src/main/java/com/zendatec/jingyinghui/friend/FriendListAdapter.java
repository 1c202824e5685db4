/*
 * Backs a pinned-section friend list. sectionLetters gives the section order, and friendsByLetter
 * holds each section's friends under the same key. Section, item and header lookups index the list
 * by section and then read the map. setData replaces both structures and refreshes the view. Rows
 * show name and avatar and open a chat on tap, while headers show the key's first character in
 * upper case.
 */
package com.zendatec.jingyinghui.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.views.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class FriendListAdapter extends PinnedSectionAdapter
{
    /**
     * Package-visible so FriendClickListener can start activities with it.
     */
    Context context;
    private ArrayList<String> sectionLetters;
    private HashMap<String, ArrayList<FriendEntity>> friendsByLetter;

    public FriendListAdapter(Context context)
    {
        this.context = context;
        friendsByLetter = new HashMap<String, ArrayList<FriendEntity>>();
    }

    public final void setData(ArrayList<String> sectionLetters, HashMap<String, ArrayList<FriendEntity>> friendsByLetter)
    {
        this.sectionLetters = sectionLetters;
        this.friendsByLetter = friendsByLetter;
        notifyDataSetChanged();
    }

    // Counts one header row per section before its items, starting at 1
    public final int getPositionForLetter(String selectedLetter)
    {
        // Returns -1 for an empty letter, or when setData has not yet supplied the section order.
        if((TextUtils.isEmpty(selectedLetter)) || (sectionLetters == null)) return -1;
        int i = 1;
        for(String cl : sectionLetters)
        {
            if(cl.toLowerCase().charAt(0) == selectedLetter.toLowerCase().charAt(0))
                return i;
            // Example: section A holds 3 friends and section B holds 2, so A is found at 1 and B
            // at 1 + 3 + 1 = 5. Only first characters are compared, ignoring case.
            i += friendsByLetter.get(cl).size() + 1;
        }
        return -1;
    }

    @Override
    final public Object getSectionItem(int section, int position)
    {
        return friendsByLetter.get(sectionLetters.get(section)).get(position);
    }

    @Override
    public final int computeSectionCount()
    {
        // The count comes from the map's size, not from sectionLetters, so both must hold the same
        // keys.
        return friendsByLetter != null ? friendsByLetter.size() : 0;
    }

    @Override
    public final int computeSectionItemCount(int section)
    {
        return sectionLetters.size() > 0 ? friendsByLetter.get(sectionLetters.get(section)).size() : 0;
    }

    @Override
    public final View getItemView(int section, int position, View convertView, ViewGroup parent)
    {
        FriendEntity person = friendsByLetter.get(sectionLetters.get(section)).get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A row is inflated only when no recycled view is offered; a recycled row reuses the
            // ViewHolder stored in its tag.
            convertView = ((LayoutInflater)parent.getContext().getSystemService("layout_inflater")).inflate(R.layout.item_contacts_list, null);
            holder.avatar = (MaskImageView)convertView.findViewById(R.id.item_img);
            holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
            holder.nameView = (TextView)convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        final ImageView icon = holder.icon;
        // The icon is hidden on every bind, so a recycled row never keeps it visible.
        icon.setVisibility(View.GONE);

        if(person != null)
        {
            holder.nameView.setText(person.custName);
            String avatarUrl = AppUtils.getAvatarUrl("l4", String.valueOf(person.custId), 4);
            holder.avatar.loadUrl(avatarUrl);
        }

        // A new listener is attached on each bind, so a click always refers to the person now
        // shown.
        if(convertView != null)
            convertView.setOnClickListener(new FriendClickListener(this, person));

        return convertView;
    }

    @Override
    public final View getPinnedHeaderView(int section, View convertView, ViewGroup parent)
    {
        LinearLayout header;
        if (convertView == null)
            header = (LinearLayout)((LayoutInflater)parent.getContext().getSystemService("layout_inflater")).inflate(R.layout.item_contacts_section_header, null);
        else
            header = (LinearLayout)convertView;

        if(sectionLetters.get(section).substring(0, 1).toUpperCase().equals("#"))
            ((TextView)header.findViewById(R.id.header_text)).setText("#");
        else
            ((TextView)header.findViewById(R.id.header_text)).setText(sectionLetters.get(section).substring(0, 1).toUpperCase());

        return header;
    }


    /**
     * Caches the three child views of an item row, so findViewById runs once per inflated row.
     */
    final class ViewHolder
    {
        private ImageView icon;
        private MaskImageView avatar;
        private TextView nameView;
    }
}
