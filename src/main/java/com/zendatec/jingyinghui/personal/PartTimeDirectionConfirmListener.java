/*
 * Confirm button for the part-time direction picker. It needs at least one selected item. It joins
 * the codes into initialIds and the names into initialValue. Depending on returnData, it then
 * either returns them straight to the caller, or stores the ids in the query parameters and calls
 * submitSelection.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class PartTimeDirectionConfirmListener implements View.OnClickListener {
	private SelectPartTimeDirectionActivity activity;

	PartTimeDirectionConfirmListener(SelectPartTimeDirectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.selectedItems.size() == 0) {
			JingYingHuiApplication.showToast(this.activity.getResources().getString(
					R.string.select_at_least_one));
			return;
		}
		for (int i = 0; i < this.activity.selectedItems.size(); i++) {
			// Codes are joined with "," and names with "、": items (2, A) and (5, B) give "2,5" and
			// "A、B".
			if (i == 0) {
				this.activity.initialIds = this.activity.selectedItems
						.get(i).code;
				this.activity.initialValue = this.activity.selectedItems
						.get(i).name;
			}else {
				this.activity.initialIds = this.activity.initialIds
						+ "," + this.activity.selectedItems.get(i).code;
				this.activity.initialValue = this.activity.initialValue
						+ "、" + this.activity.selectedItems.get(i).name;
			}
		}
		// When returnData is set nothing is sent. The caller gets "value" and "id" with result
		// code -1.
		if (this.activity.returnData) {
			Intent i = new Intent();
			i.putExtra("value", this.activity.initialValue);
			i.putExtra("id", this.activity.initialIds);
			this.activity.setResult(-1, i);
			this.activity.finish();
		} else {
			this.activity.queryParams.directionIds = this.activity.initialIds;
			SelectPartTimeDirectionActivity.submitSelection(this.activity);
		}
	}
}
