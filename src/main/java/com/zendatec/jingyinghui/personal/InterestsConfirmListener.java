package com.zendatec.jingyinghui.personal;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * click listener which will be called when click the button: confirm the
 * interest list
 * 
 * 
 */
final class InterestsConfirmListener implements View.OnClickListener {
	private SelectInterestsActivity activity;

	InterestsConfirmListener(SelectInterestsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// confirm the interest list
		if (activity.dictionaries.size() != 0) {
			// Joins the items in list order: codes with "," for the request and names with "、" for
			// display. For example, codes 3 and 7 give "3,7".
			for (int i = 0; i < activity.dictionaries.size(); i++) {
				// The first item overwrites any earlier value, so confirming twice does not append
				// to the old string.
				if (i == 0) {
					activity.mainInterest = activity.dictionaries.get(i).code;
					activity.type = activity.dictionaries.get(i).name;
				} else {
					activity.mainInterest = activity.mainInterest + "," + activity.dictionaries.get(i).code;
					activity.type = activity.type + "、" + activity.dictionaries.get(i).name;
				}
			}
			// set the interest id list
			activity.interestRequest.interestTypeId = activity.mainInterest;
			// save the interest data
			SelectInterestsActivity.submitInterests(activity);
		} else {
			// show error message
			JingYingHuiApplication.showToast(activity.getResources().getString(R.string.select_interests_empty_warning));
		}
	}

}
