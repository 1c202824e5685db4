package com.zendatec.jingyinghui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.Dictionary;

/**
 * Click listener for the items of the ListView. After clicking on one item,
 * then the value of this item will be stored and used when querying API.
 */
final class DictionaryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Activity instance. Used for updating its profile according to the
     * selected item.
     */
    private ChangeSelectItemActivity activity;

    DictionaryItemClickListener(ChangeSelectItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Entries are looked up by list position in the adapter.
        Dictionary item = activity.adapter.getDictionary(position);
        if (activity.type.equals("gender")) {
            activity.editState.sex = true;
            // Each code must be a numeric string, or parseInt throws NumberFormatException.
            activity.profile.sex = Integer.parseInt(item.code);
            activity.pendingValue = item.name;
            // The counter is passed back to MeDetailActivity as "result_code" and marks which
            // field changed.
            activity.counter = 8;
        } else if (activity.type.equals("my_degree")) {
            activity.editState.myDegree = true;
            activity.profile.myDegree = Integer.parseInt(item.code);
            activity.pendingValue = item.name;
            activity.counter = 13;
        } else if (activity.type.equals("constellation_type_id")) {
            activity.editState.constellationTypeId = true;
            activity.profile.constellationTypeId = Integer.parseInt(item.code);
            activity.pendingValue = item.name;
            activity.counter = 14;
        } else if (activity.type.equals("upstream_industry")
                   || activity.type.equals("downstream_industry")) {
            // Nothing is recorded for upstream/downstream industry
        } else if (activity.type.equals("industry")) {
            // At level 2 the sub-industry id is stored, and pendingValue and counter keep their
            // earlier values. At level 1 the sub-industry id is reset to 0.
            if (activity.level == 2) {
                activity.editState.mainIndustryId = true;
                activity.editState.childIndustryId = true;
                activity.profile.childIndustryId = Integer.parseInt(item.code);
            } else if (activity.level == 1) {
                activity.editState.mainIndustryId = true;
                activity.editState.childIndustryId = true;
                activity.profile.childIndustryId = 0;
                activity.pendingValue = item.name;
                activity.counter = 9;
            }
        } else {
            // Unknown types return without submitting.
            return;
        }
        // Submit page to save changes
        activity.submitContent();
    }
}
