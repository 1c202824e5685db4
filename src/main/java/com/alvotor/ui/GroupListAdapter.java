package com.alvotor.ui;

import android.widget.ExpandableListAdapter;

/**
 * Adapter of a JyhListView: besides the groups and children it tells whether a group click should
 * expand (0) or collapse (1) the group.
 */
public interface GroupListAdapter extends ExpandableListAdapter {

    /**
     * Only 0 (expand) and 1 (collapse) have a meaning here.
     */
    int getGroupState();
}
