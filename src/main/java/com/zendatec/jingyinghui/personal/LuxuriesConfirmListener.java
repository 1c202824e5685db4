/*
 * Confirm button for the luxury-brand picker. It needs at least one selected item. It joins the
 * selected codes into selectedIds and the names into selectedNames, puts the ids into the query
 * parameters and then calls submitSelection.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class LuxuriesConfirmListener implements View.OnClickListener {
	private SelectLuxuriesActivity activity;

	LuxuriesConfirmListener(SelectLuxuriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// With an empty selection it only shows a toast, and nothing is joined or sent.
		if (this.activity.selectedItems.size() == 0) {
			JingYingHuiApplication.showToast(this.activity.getResources().getString(
					R.string.select_at_least_one));
			return;
		}
		
		for (int i = 0; i < this.activity.selectedItems.size(); i++) {
			// Codes are joined with "," and names with "、": items (3, A) and (7, B) give "3,7" and
			// "A、B". The first item overwrites any earlier value.
			if (i == 0) {
				this.activity.selectedIds = this.activity.selectedItems
						.get(i).code;
				this.activity.selectedNames = this.activity.selectedItems
						.get(i).name;
			}else {
				this.activity.selectedIds = this.activity.selectedIds
						+ "," + this.activity.selectedItems.get(i).code;
				this.activity.selectedNames = this.activity.selectedNames
						+ "、" + this.activity.selectedItems.get(i).name;
			}
		}
		// luxuryBrandId is set and flagged before submitSelection, which sends queryParams.
		this.activity.queryParams.luxuryBrandId= this.activity.selectedIds;
		this.activity.requestParams.luxuryBrandId = true;
		SelectLuxuriesActivity.submitSelection(activity);
	}
}
