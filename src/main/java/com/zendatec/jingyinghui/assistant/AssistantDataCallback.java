/*
 * Takes the dictionary-list result and stores its groups as the activity's filter options. It then
 * appends one more list holding three fixed entries, the roles, areas and academies strings, with
 * ids "0" to "2".
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.task.DictionaryTask;
import com.zendatec.jingyinghui.activity.task.DictionaryTaskList;

final class AssistantDataCallback implements ModelStatusCallback {
	private AssistantListActivity activity;

	AssistantDataCallback(AssistantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
		DictionaryListRequest.DictionaryListResponse response = (DictionaryListRequest.DictionaryListResponse) ((DictionaryListRequest) request).getResult();
		// A missing response, a level other than 2000 or null groups returns early and leaves the
		// activity's options as they were.
		if ((response == null) || (response.level != 2000) || (response.groups == null))
			return;
		activity.options = response.groups;
		DictionaryTaskList list = new DictionaryTaskList();
		for (int i = 0; i < 3; i++) {
			DictionaryTask task = new DictionaryTask();
			task.id = new StringBuilder(String.valueOf(i)).toString();
			if (i == 0)
				task.name = activity.getString(R.string.roles);
			else if (i == 1)
				task.name = activity.getString(R.string.areas);
			else
				task.name = activity.getString(R.string.academies);
			list.dictionaryTasks.add(task);
		}
		// The activity's options are the response's own groups object, so the fixed list is
		// appended to it as its last group.
		activity.options.add(list);
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
	}
}
