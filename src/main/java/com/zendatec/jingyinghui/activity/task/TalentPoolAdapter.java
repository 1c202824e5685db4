/*
 * List adapter for the talent pool screen. Each TalentPoolItem becomes an avatar, a name and a
 * status line built from its apply and max counts. setItems replaces the list for a first page and
 * addItems extends it for later pages, each followed by a change notification. Rows reuse their
 * child views through a ViewHolder kept in the row's tag.
 */
package com.zendatec.jingyinghui.activity.task;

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

import java.text.MessageFormat;
import java.util.ArrayList;

public final class TalentPoolAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<TalentPoolItem> items;

    public TalentPoolAdapter(final Context context, final ArrayList<TalentPoolItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * Keeps the caller's list rather than copying it, so later addItems calls append to that same
     * list.
     */
    public void setItems(final ArrayList<TalentPoolItem> newItems) {
        this.items = newItems;
        super.notifyDataSetChanged();
    }

    /**
     * The list must be non-null, since every method here uses items without a check.
     */
    public void addItems(final ArrayList<TalentPoolItem> newItems) {
        this.items.addAll(newItems);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        TalentPoolItem item = this.items.get(position);

        if (convertView == null) {

            holder = new ViewHolder();
            // Inflated with a null parent only when no recycled row is given; the holder caches
            // the three child views so reused rows skip the lookups.
            convertView = this.inflater.inflate(R.layout.item_talent, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.talent_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.talent_status);
            holder.avatarImage = (MaskImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.avatarImage.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, item.userId, Codes.avatarSize));
        holder.titleView.setText(item.userName);
        String statusTemp = this.context.getResources().getString(R.string.signup);
        // MessageFormat fills the signup string's placeholders with applyCount and then maxCount.
        // If the string were {0}/{1}, counts 3 and 10 would give 3/10.
        String status = MessageFormat.format(statusTemp, item.applyCount, item.maxCount);
        holder.infoView.setText(status);

        return convertView;
    }

    final class ViewHolder {

        private TextView titleView;
        private TextView infoView;
        private MaskImageView avatarImage;
    }
}
