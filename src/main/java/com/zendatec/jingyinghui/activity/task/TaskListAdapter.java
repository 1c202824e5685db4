/*
 * List adapter for the task list. Each TaskEntity fills a recycled row with title, customer name,
 * date, distance, amount, a task type label, an auth tag icon, a badge and a customer image.
 * setTasks replaces the list for a first page and addTasks appends later pages, each notifying the
 * list. getCount and getItem accept a null list; getView and addTasks expect one.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;

import java.util.ArrayList;

public final class TaskListAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<TaskEntity> tasks;

    public TaskListAdapter(final Context context, final ArrayList<TaskEntity> theTasks) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.tasks = theTasks;
    }

    /**
     * Appends to whichever list the adapter holds, which is the list last passed to setTasks or
     * the constructor.
     */
    public void addTasks(final ArrayList<TaskEntity> newTasks) {
        this.tasks.addAll(newTasks);
        super.notifyDataSetChanged();
    }

    public void setTasks(final ArrayList<TaskEntity> newTasks) {
        this.tasks = newTasks;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can be attached before the first page
        // arrives.
        return ((this.tasks == null) ? 0 : this.tasks.size());
    }

    @Override
    public Object getItem(int position) {
        return ((this.tasks == null) ? null : this.tasks.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        TaskEntity item = this.tasks.get(position);

        // Builds a row and caches its ten child views in a ViewHolder stored as the tag. Recycled
        // rows reuse that holder, so every view below is set for each item, which overwrites
        // values left from the row's previous item.
        if (convertView == null) {

            convertView = this.inflater.inflate(R.layout.item_task, null);

            holder = new ViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.coverImage = (MaskImageView) convertView.findViewById(R.id.cover);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.levelView = (TextView) convertView.findViewById(R.id.level);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.tag_icon);
            holder.arrowIcon = (ImageView)convertView.findViewById(R.id.arrow);
            holder.badgeImage = (MaskImageView)convertView.findViewById(R.id.badge);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // load data
        holder.titleView.setText(item.title);
        holder.nameView.setText(item.custName);
        holder.dateView.setText(item.date);
        holder.statusView.setText(item.distance);
        holder.priceView.setText(item.amount);
        holder.dateView.setText(item.date);
        // taskType picks the label: below 3 (such as 1 or 2) gives group_activity, exactly 3 gives
        // multi_task, and anything above 3 gives single_task.
        if (item.taskType < 3) {
            holder.levelView.setText(context.getString(R.string.group_activity));
        } else if (item.taskType == 3) {
            holder.levelView.setText(context.getString(R.string.multi_task));
        } else {
            holder.levelView.setText(context.getString(R.string.single_task));
        }

        // The tag icon shows only for authTypeId 2 and is hidden otherwise, so a recycled row does
        // not keep it.
        if (item.authTypeId == 2) {
            holder.tagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tagIcon.setVisibility(View.GONE);
        }
        // custType 6 loads the avatar from custId, shows the arrow and uses the userno1 badge. Any
        // other type loads an empty URL, hides the arrow and uses userno2. Both branches set all
        // three views because rows are recycled.
        if (item.custType == 6) {
            holder.coverImage.loadUrl(AppUtils.getAvatarUrl("l4", item.custId+"", 4));
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.userno1));
        } else {
            holder.badgeImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.userno2));
            holder.coverImage.loadUrl("");
            holder.arrowIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    final class ViewHolder {

        private TextView titleView;
        private TextView nameView;
        private MaskImageView coverImage;
        private TextView dateView;
        private TextView statusView;
        private TextView priceView;
        private TextView levelView;
        private ImageView arrowIcon;
        private MaskImageView badgeImage;
        private ImageView tagIcon;
    }
}
