/*
 * Row click listener for a MessageDialog list. Any row click copies the one value given at
 * construction to the clipboard and dismisses the dialog, whatever the position.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class SelectionItemClickListener implements AdapterView.OnItemClickListener {

    private MessageDialog.Builder dialog;
    private final String selectedValue;

    SelectionItemClickListener(final String selectedValue, final MessageDialog.Builder dialog) {
        this.selectedValue = selectedValue;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        AppUtils.copyToClipboard(this.selectedValue);
        this.dialog.getDialog().dismiss();
    }
}
