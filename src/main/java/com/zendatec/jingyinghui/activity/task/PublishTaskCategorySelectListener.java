/*
 * Applies a category chosen in the ChoiceDialog: the pair at the chosen index gives the label
 * shown in typeView and the type id, which is stored as text.
 */
package com.zendatec.jingyinghui.activity.task;

import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class PublishTaskCategorySelectListener implements IndexSelectListener {
    private PublishTaskCategoryClickListener categoryClick;

    PublishTaskCategorySelectListener(PublishTaskCategoryClickListener categoryClick) {
        this.categoryClick = categoryClick;
    }

    @Override
    public final void onIndexSelected(int index) {
        StringIntPair pair = this.categoryClick.activity.typeOptions.get(index);
        // The int value is turned into its decimal text, e.g. a value of 7 is stored as "7".
        categoryClick.activity.typeId = new StringBuilder().append(pair.value).toString();
        categoryClick.activity.typeView.setText(pair.key);
        // The submit button is refreshed last, so it sees the new typeId.
        categoryClick.activity.updateSubmitButton();
    }
}
