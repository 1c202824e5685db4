/*
 * Selects option 0 on the assistant list activity for any click, whichever view the listener is
 * attached to.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class AssistantListTabClickListener implements View.OnClickListener {
	private AssistantListActivity activity;
	
	AssistantListTabClickListener(AssistantListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        activity.selectOption(0);
    }

}
