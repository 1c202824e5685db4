/*
 * On confirm, joins the selected industry entries into a code list and a name list, stores both on
 * the activity and submits them.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    private SelectIndustryActivity activity;

    ConfirmClickListener(SelectIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty selection makes the click do nothing. Example: entries with codes 3 and
        // 5 named A and B give industryName "3,5" and mainIndustry "A、B".
        if (activity.dictionaries != null && activity.dictionaries.size() > 0) {
            for (int i = 0; i < activity.dictionaries.size(); i++) {
                if (i == 0) {
                    activity.industryName = activity.dictionaries.get(i).code;
                    activity.mainIndustry = activity.dictionaries.get(i).name;
                } else {
                    activity.industryName += "," + activity.dictionaries.get(i).code;
                    activity.mainIndustry += "、" + activity.dictionaries.get(i).name;
                }
            }

            // Only type "industry" copies the codes into the request and raises the flag;
            // submitIndustries runs for every type.
            if ("industry".equals(activity.type)) {
                activity.industryRequest.industryId = activity.industryName;
                activity.requestParams.mainIndustryId = true;
            }

            SelectIndustryActivity.submitIndustries(activity);
        }
    }

}
