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
	public final void onClick(View arg0) {
		String key1 = activity.keywordInput.getText().toString();
		String key2 = activity.remarkInput.getText().toString();
		activity.keyword = new StringBuilder(String.valueOf(key1)).append(",").append(key2).toString();
		activity.pageIndex = 1;
		if (TextUtils.isEmpty(key1) && TextUtils.isEmpty(key2))
		    activity.fourthOptionText.setText(activity.getString(R.string.group_filter));
		else
		    activity.fourthOptionText.setText(new StringBuilder(String.valueOf(key1)).append("-").append(key2).toString());
		activity.dropdownLayout.setVisibility(View.GONE);
		activity.progressView.setVisibility(View.VISIBLE);
		AssistantListActivity.clearSelectedIndex(activity);
		activity.loadAssistants();
	}
}
