/*
 * Marks the user's earlier interests as selected in the shared interest groups, then builds one
 * view per group into the activity's container. It runs when SelectInterestsResponseCallback sends
 * message 1 after storing the groups. It reads interestIds when present and otherwise the single
 * mainInterest, and it adds each match to the activity's dictionaries list.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

/**
 * handler which will handle all the interest data
 *
 */
final class InterestsHandler extends Handler {
	private SelectInterestsActivity activity;

	InterestsHandler(SelectInterestsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.interestIds != null) {
				for (int i = 0; i < activity.interestIds.length; i++) {
					boolean isAdd = false;
					// The inner break only leaves the k loop; the !isAdd test then stops the j
					// loop. Each stored value therefore selects at most the first item with that
					// name across all groups: a name found in groups 0 and 2 marks only group 0's
					// item.
					for (int j = 0; j < SelectInterestsActivity.interestGroups.size() && !isAdd; j++) {
						for (int k = 0; k < SelectInterestsActivity.interestGroups.get(j).items.size(); k++) {
							if (activity.interestIds[i]
									.equals(SelectInterestsActivity.interestGroups.get(j).items.get(k).name)) {
								SelectInterestsActivity.interestGroups.get(j).items.get(k).selected = true;
								activity.dictionaries.add(SelectInterestsActivity.interestGroups.get(j).items
										.get(k));
								isAdd = true;
								break;
							}
						}
					}

				}
			} else if (!TextUtils.isEmpty(activity.mainInterest)) {
				boolean isAdd = false;
				for (int j = 0; j < SelectInterestsActivity.interestGroups.size() && !isAdd; j++) {
					for (int k = 0; k < SelectInterestsActivity.interestGroups.get(j).items.size(); k++) {
						if (activity.mainInterest.equals(SelectInterestsActivity.interestGroups.get(j).items
								.get(k).name)) {
							SelectInterestsActivity.interestGroups.get(j).items.get(k).selected = true;
							activity.dictionaries.add(SelectInterestsActivity.interestGroups.get(j).items.get(k));
							isAdd = true;
							break;
						}
					}
				}
			}

			// Selection runs before any view is built, so createGroupView receives groups whose
			// selected flags are already set.
			for (int i = 0; i < SelectInterestsActivity.interestGroups.size(); i++) {
				View view = SelectInterestsActivity.createGroupView(activity, SelectInterestsActivity.interestGroups.get(i));
				activity.containerLayout.addView(view);
			}

			break;

		}
	}
}
