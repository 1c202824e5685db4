/*
 * Handles a pick in the feed options list: row 0 favorites the feed item and row 1 forwards it,
 * both with the stored text, and any other row does nothing more. The popup is hidden first and
 * the options dialog is dismissed last in every case, including when the feed item is null.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.widget.MessageDialog;

final class ReplyOptionsItemClickListener implements AdapterView.OnItemClickListener {
    private DynamicActivity activity;
    private final DynamicFeed adapterItem;
    private final MessageDialog.Builder dialog;
    private final int position;
    private final String text;

    ReplyOptionsItemClickListener(DynamicActivity dynamicActivity, DynamicFeed dynamicFeed, int position, String url, MessageDialog.Builder dialogBuilder) {
        this.activity = dynamicActivity;
        this.adapterItem = dynamicFeed;
        this.position = position;
        this.text = url;
        this.dialog = dialogBuilder;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.hidePopup();
        // This position is the tapped row index from the click, not the stored feed position held
        // in this.position.
        switch (position) {
            case 0:
                if (this.adapterItem != null) {
                    this.activity.favoriteFeed(this.position, this.adapterItem, this.text);
                    break;
                }
                break;
            case 1:
                if (this.adapterItem != null) {
                    this.activity.forwardFeed(this.adapterItem, this.text);
                    break;
                }
                break;
        }
        this.dialog.getDialog().dismiss();
    }
}
