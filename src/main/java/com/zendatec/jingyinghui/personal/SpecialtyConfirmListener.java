/*
 * Confirm button for the specialty picker. It needs at least one selected item. It joins the codes
 * into selectedValue and the names into initialValue, and copies the codes into the query
 * parameters. Depending on returnData, it then either returns the names to the caller or calls
 * submitSelection.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SpecialtyConfirmListener implements View.OnClickListener {
	private SelectSpecialtyActivity activity;

	SpecialtyConfirmListener(SelectSpecialtyActivity activity) {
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
			// Codes are joined with "," and names with "、": items (4, A) and (9, B) give "4,9" and
			// "A、B".
			if (i == 0) {
				this.activity.selectedValue = this.activity.selectedItems
						.get(i).code;
				this.activity.initialValue = this.activity.selectedItems
						.get(i).name;
			}else {
				this.activity.selectedValue = this.activity.selectedValue
						+ "," + this.activity.selectedItems.get(i).code;
				this.activity.initialValue = this.activity.initialValue
						+ "、" + this.activity.selectedItems.get(i).name;
			}
		}

		// specialtyTypeId is set on both paths, including when returnData is true.
		this.activity.queryParams.specialtyTypeId = this.activity.selectedValue;

		// The returned intent carries only the names, under "value". The codes stay in the query
		// parameters.
		if (this.activity.returnData) {
			Intent i = new Intent();
			i.putExtra("value", this.activity.initialValue);
			this.activity.setResult(-1, i);
			this.activity.finish();
		} else {
			SelectSpecialtyActivity.submitSelection(this.activity);
		}
	}
}
