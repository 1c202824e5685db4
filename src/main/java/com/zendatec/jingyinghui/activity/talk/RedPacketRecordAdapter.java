/*
 * Shows one row per TaskDraft in a red-packet record list, reusing row views through a ViewHolder.
 * setItems swaps the whole list and redraws it.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvotor.ui.RoundedImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.task.TaskDraft;
import com.zendatec.jingyinghui.common.AppUtils;

import java.util.ArrayList;

public final class RedPacketRecordAdapter
extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Must not be null: getCount reads its size directly.
     */
    private ArrayList<TaskDraft> items;

    public RedPacketRecordAdapter(Context context, ArrayList<TaskDraft> array) {
        this.items = array;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than copying it, then tells the list view to redraw.
     */
    public final void setItems(ArrayList<TaskDraft> array) {
        this.items = array;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    /**
     * Always returns null, so callers must use their own copy of the list instead of
     * getItemAtPosition.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The row's position is its id, so ids change when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means a new row, so the child views are looked up once and kept in the tag;
        // recycled rows reuse them.
        if (view == null) {
            // Inflated with no parent, so the root's layout params from the XML are not applied.
            view = this.inflater.inflate(R.layout.red_packet_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (RoundedImageView) view.findViewById(R.id.avatar_view);
            viewHolder.titleView = (TextView)view.findViewById(R.id.title_view);
            viewHolder.dateView = (TextView)view.findViewById(R.id.date_view);
            viewHolder.amountView = (TextView)view.findViewById(R.id.amount_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        TaskDraft item = this.items.get(position);
        // Null entries keep the recycled row's old values, since nothing is reset.
        if (item != null) {
            // Each row maps categoryName to the avatar, categoryId to the title, cityId to the
            // date and provinceId to the amount.
            viewHolder.avatarView.loadUrl(AppUtils.getAvatarUrl("l4", item.categoryName, 4));
            viewHolder.titleView.setText(item.categoryId);
            viewHolder.dateView.setText(item.cityId);
            viewHolder.amountView.setText(item.provinceId);
        }
        return view;
    }

    /**
     * Holds a row's four child views so getView does not call findViewById again.
     */
    public final class ViewHolder {
        RoundedImageView avatarView;
        TextView dateView;
        TextView titleView;
        TextView amountView;
    }

}
