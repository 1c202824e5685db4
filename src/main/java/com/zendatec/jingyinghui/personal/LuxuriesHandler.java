/*
 * Handles the message posted once the brand dictionary has loaded, and ignores other message
 * codes. For message 1 it first marks as selected each item whose code matches an initial brand
 * id, and adds it to the activity's selectedItems. It then adds one view per group to
 * luxuryContainer. The initial ids come from brandIdArray when that is set, and otherwise from
 * brandIdsParam taken as a single code.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

final class LuxuriesHandler extends Handler {
	private SelectLuxuriesActivity activity;

	LuxuriesHandler(SelectLuxuriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (this.activity.brandIdArray != null) {
				for (int i = 0; i < this.activity.brandIdArray.length; i++) {
					boolean jobSelected = false;
					for (int luxuryIndex = 0; luxuryIndex < this.activity.luxuryGroups
							.size(); luxuryIndex++) {
						// Once an id has matched, jobSelected skips the later groups. Each id
						// therefore selects at most one item, the first match in group order, and
						// an id with no match is skipped.
						if (!jobSelected && this.activity.luxuryGroups.get(luxuryIndex).items != null) {
							for (int l = 0; l < this.activity.luxuryGroups
									.get(luxuryIndex).items.size(); l++) {
								if (this.activity.brandIdArray[i]
										.equals(this.activity.luxuryGroups
												.get(luxuryIndex).items.get(l).code)) {
									this.activity.luxuryGroups
											.get(luxuryIndex).items.get(l).selected = true;
									this.activity.selectedItems
											.add(this.activity.luxuryGroups
													.get(luxuryIndex).items.get(l));
									jobSelected = true;
									break;
								}
							}
						}
					}
				}
			} else if (!TextUtils
					.isEmpty(this.activity.brandIdsParam)) {
				// The whole brandIdsParam string is compared as one code, with no splitting. As
				// above, only the first matching item is selected.
				boolean founded = false;
				for (int luxuryIndex = 0; luxuryIndex < this.activity.luxuryGroups
						.size(); luxuryIndex++) {
					if (!founded && this.activity.luxuryGroups.get(luxuryIndex).items != null) {
						for (int l = 0; l < this.activity.luxuryGroups
								.get(luxuryIndex).items.size(); l++) {
							if (this.activity.brandIdsParam
									.equals(this.activity.luxuryGroups
											.get(luxuryIndex).items.get(l).code)) {
								this.activity.luxuryGroups
										.get(luxuryIndex).items.get(l).selected = true;
								this.activity.selectedItems
										.add(this.activity.luxuryGroups
												.get(luxuryIndex).items.get(l));
								founded = true;
								break;
							}
						}
					}
				}
			}
			// Groups are rendered after preselection, so the selected flags are already set when
			// createGroupView gets each group. LuxuriesLoadCallback posts message 1 only when
			// luxuryGroups is not null.
			for (int i = 0; i < this.activity.luxuryGroups.size(); i++) {
				View groupView = SelectLuxuriesActivity.createGroupView(this.activity,
						this.activity.luxuryGroups.get(i));
				this.activity.luxuryContainer.addView(groupView);
			}
		}
	}
}
