/*
 * Handles a tap on one row of a skill's options dialog. Position 0 deletes the skill through the
 * owner's adapter, and every position then dismisses the dialog.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.widget.MessageDialog;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    private final SkillItem item;
    private final MessageDialog.Builder dialog;

    private MySkillLongClickListener owner;

    DialogItemClickListener(MySkillLongClickListener p, SkillItem info, MessageDialog.Builder d) {
        this.owner = p;
        item = info;
        dialog = d;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                MySkillAdapter.deleteSkill(this.owner.adapter, this.item);
                break;
        }
        // This runs for every position, so taps on rows other than 0 only close the dialog.
        dialog.getDialog().dismiss();
    }
}
