package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.talk.SearchUserResultActivity;
import com.zendatec.jingyinghui.entities.Dictionaries;

/**
 * Toggles an item in and out of the selection list and keeps its selected flag in step with that
 * list.
 */
final class IndustryItemClickListener implements AdapterView.OnItemClickListener {

    private SelectIndustryActivity activity;
    private final SelectIndustryActivity.IndustryAdapter adapter;

    IndustryItemClickListener(SelectIndustryActivity activity, SelectIndustryActivity.IndustryAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dictionaries item = (Dictionaries) adapter.getItem(position);
        activity.selected = item.selected;
        if (activity.selected) {
            item.selected = false;
            activity.dictionaries.remove(item);
        } else {
            item.selected = true;
            activity.dictionaries.add(item);
        }
        adapter.notifyDataSetChanged();

        // In search mode a tap starts a search at once. The item is marked selected again after
        // clearSelections, even when the tap had just cleared it, and it is passed on by its code.
        if ("industrySeaech".equals(activity.type)) {
            SelectIndustryActivity.clearSelections(activity);
            item.selected = true;
            activity.selectedDictionary = item;
            Intent intent = new Intent(activity, SearchUserResultActivity.class);
            intent.putExtra("type", "industry");
            intent.putExtra("searchKey", activity.selectedDictionary.code);
            activity.startActivity(intent);
        }
    }

}
