/*
 * Applies the keyword and remark filter when confirm is tapped. Both values are stored on the
 * activity as one comma-joined keyword, and paging resets to the first page. The filter label is
 * updated, the dropdown is hidden and progress is shown before the assistant list reloads.
 */
package com.zendatec.jingyinghui.assistant;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class AssistantListConfirmListener implements View.OnClickListener {
	private AssistantListActivity activity;

	AssistantListConfirmListener(AssistantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String keyword = activity.keywordInput.getText().toString();
		String remark = activity.remarkInput.getText().toString();
		// For keyword "a" and remark "b" the stored value is "a,b"; two empty fields still give
		// ",".
		activity.keyword = new StringBuilder(String.valueOf(keyword)).append(",").append(remark).toString();
		activity.pageIndex = 1;
		if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(remark))
		    activity.fourthOptionText.setText(activity.getString(R.string.group_filter));
		else
		    activity.fourthOptionText.setText(new StringBuilder(String.valueOf(keyword)).append("-").append(remark).toString());
		activity.dropdownLayout.setVisibility(View.GONE);
		activity.progressView.setVisibility(View.VISIBLE);
		AssistantListActivity.clearSelectedIndex(activity);
		activity.loadAssistants();
	}
}
