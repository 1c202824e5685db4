/*
 * Tab click handler that reads the tab index from the clicked view's tag and asks TabMenuActivity
 * to select that tab.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

final class TabMenuClickListener implements View.OnClickListener {
    private TabMenuActivity activity;

    TabMenuClickListener(TabMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every tab view must carry a non-null Integer tag, or the cast or unboxing fails.
        int index = (Integer) view.getTag();
        activity.selectTab(index);
    }
}
