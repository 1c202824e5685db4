/*
 * Opens the skill detail screen for a tapped row. The view's tag holds the row index into the
 * adapter's items, and that item's skillId is sent as "skill_id".
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.view.View;

final class SkillOpenClickListener implements View.OnClickListener {
    private MySkillAdapter activity;

    SkillOpenClickListener(MySkillAdapter act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();

        SkillItem item = this.activity.items.get(index);
        // A null entry at that index does nothing.
        if (item != null) {
            Intent intent = new Intent(this.activity.context, SkillDetailActivity.class);
            intent.putExtra("skill_id", item.skillId);
            this.activity.context.startActivity(intent);
        }
    }
}
