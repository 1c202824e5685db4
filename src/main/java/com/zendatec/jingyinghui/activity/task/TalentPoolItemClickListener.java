/*
 * Opens the user page for a tapped talent pool row, using the intent the application builds from
 * the row's userId.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class TalentPoolItemClickListener implements AdapterView.OnItemClickListener {

    private TalentPoolActivity activity;

    TalentPoolItemClickListener(final TalentPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {

        // The list's adapter is a HeaderViewListAdapter, so the row is read from the wrapped
        // adapter. userId must parse as a long, or Long.valueOf throws NumberFormatException.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent.getAdapter();
        TalentPoolItem item = (TalentPoolItem) adapter.getWrappedAdapter().getItem(position);
        if (item != null) {
            this.activity.startActivity(
                    JingYingHuiApplication.getInstance().createIntentForUser(Long.valueOf(item.userId).longValue()));
        }

    }

}
