/*
 * Runs on the activity's handler after the direction dictionary loads. Message 0 hides the loading
 * view. Message 1 marks as selected each direction whose code is in directionIds, adds it to
 * selectedItems, and then calls renderDirections if directions is set.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PartTimeDirectionHandler extends Handler {
	private SelectPartTimeDirectionActivity activity;

	PartTimeDirectionHandler(SelectPartTimeDirectionActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.activity.loadingView.setVisibility(View.GONE);
		} else if (msg.what == 1) {
			if (this.activity.directionIds != null && this.activity.directions != null) {
				for (int i = 0; i < this.activity.directionIds.length; i++) {
					boolean founded = false;
					// directions is null-checked above, as it is
					// before rendering below.
					for (int j = 0; j < this.activity.directions.size(); j++) {
						// The break ends the scan at the first direction with a matching code, so
						// each id selects at most one entry.
						if (!founded
								&& this.activity.directionIds[i]
										.equals(this.activity.directions
												.get(j).code)) {
							founded = true;
							this.activity.directions.get(j).selected = true;
							this.activity.selectedItems
									.add(this.activity.directions
											.get(j));
							break;
						}
					}
				}
			}
			if (this.activity.directions != null) {
				this.activity.renderDirections();
			}
		}
	}
}
