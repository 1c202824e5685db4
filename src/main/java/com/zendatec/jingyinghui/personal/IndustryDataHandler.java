/*
 * Runs after the industry groups arrive, and only for messages with what 1. It marks the user's
 * earlier choices as selected, adds them to dictionaries, and then inflates one view per group
 * into containerLayout.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

final class IndustryDataHandler extends Handler {

    private SelectIndustryActivity activity;

    IndustryDataHandler(SelectIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            boolean isFind;
            // With several ids, each id is matched against the item codes of every group, and only
            // its first match is marked and added. An id that no item has is skipped, and a
            // repeated id adds the same item a second time.
            if (activity.industryIdArray != null) {
                for (int i = 0, len = activity.industryIdArray.length; i < len; i++) {
                    isFind = false;
                    for (int j = 0, l = activity.industries.size(); j < l; j++) {
                        if (isFind) break;
                        for (int k = 0; k < activity.industries.get(j).items.size(); k++) {
                            if (activity.industryIdArray[i].equals(activity.industries.get(j).items.get(k).code)) {
                                activity.industries.get(j).items.get(k).selected = true;
                                activity.dictionaries.add(activity.industries.get(j).items.get(k));
                                isFind = true;
                                break;
                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(activity.industryIds)) {
                // A single id held in industryIds is matched the same way, stopping at its first
                // match.
                isFind = false;
                for (int i = 0; i < activity.industries.size(); i++) {
                    if (isFind) break;
                    for (int j = 0; j < activity.industries.get(i).items.size(); j++) {
                        if (activity.industryIds.equals(activity.industries.get(i).items.get(j).code)) {
                            activity.industries.get(i).items.get(j).selected = true;
                            activity.dictionaries.add(activity.industries.get(i).items.get(j));
                            isFind = true;
                            break;
                        }
                    }
                }
            }
            // Group views are built only after the flags are set, so they are created from the
            // updated items.
            View groupView;
            for (int i = 0, len = activity.industries.size(); i < len; i++) {
                groupView = SelectIndustryActivity.createGroupView(activity, activity.industries.get(i));
                activity.containerLayout.addView(groupView);
            }
        }
    }
}
