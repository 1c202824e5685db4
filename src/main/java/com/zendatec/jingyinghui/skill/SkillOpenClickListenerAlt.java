/*
 * Starts the skill detail activity for a tapped row, using the Integer tag as an index into the
 * adapter's items and sending that item's skillId under "skill_id".
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.view.View;

final class SkillOpenClickListenerAlt implements View.OnClickListener {
    private MySkillAdapter activity;

    SkillOpenClickListenerAlt(MySkillAdapter act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();

        SkillItem item = this.activity.items.get(index);
        // A missing entry is skipped without starting anything.
        if (item != null) {
            Intent intent = new Intent(this.activity.context, SkillDetailActivity.class);
            intent.putExtra("skill_id", item.skillId);
            this.activity.context.startActivity(intent);
        }
    }
}
