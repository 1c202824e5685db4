/*
 * Opens TaskDetailActivity for a tapped row and passes the row's order number as the orderNo extra
 * that the detail screen reads.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

final class TaskItemClickListener implements AdapterView.OnItemClickListener {
    private TaskListActivity activity;

    TaskItemClickListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast requires the list to wrap its adapter in a HeaderViewListAdapter; the
        // TaskEntity is read from the wrapped adapter.
        TaskEntity task = (TaskEntity) ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter().getItem(position);
        Intent intent = new Intent(activity, TaskDetailActivity.class);
        intent.putExtra("orderNo", task.ordersNo);
        activity.startActivity(intent);
    }
}
