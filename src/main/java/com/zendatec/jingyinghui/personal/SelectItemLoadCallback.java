/*
 * Handles the dictionary load for ChangeSelectItemActivity. On a result it hides the activity's
 * contentView. If the response level is 2000 and a dictionary list is present, it copies each
 * entry's id and name into a Dictionary and installs a new DictionaryAdapter on the list view.
 * Otherwise it shows the response label, or a fixed dictionary message when there is no label.
 * Status callbacks also hide contentView.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.DictionaryAdapter;
import com.zendatec.jingyinghui.assistant.GetDictionaryInvokeItem;
import com.zendatec.jingyinghui.entities.Dictionary;

import java.util.ArrayList;

/**
 * Fills the pick list of ChangeSelectItemActivity with the loaded dictionary.
 */
final class SelectItemLoadCallback implements ModelStatusCallback {
	private ChangeSelectItemActivity activity;

	SelectItemLoadCallback(ChangeSelectItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
		// Once the activity is finishing, the result is dropped without touching views or showing
		// a toast.
		if (activity.isFinishing()) {
			return;
		}
		activity.contentView.setVisibility(View.GONE);
		// The cast assumes the request is a GetDictionaryInvokeItem; any other request type throws
		// ClassCastException here.
		GetDictionaryInvokeItem.DictionaryResponse response = (GetDictionaryInvokeItem.DictionaryResponse) ((GetDictionaryInvokeItem) request).getResult();
		// Only level 2000 counts as success. An empty dictionaries list still installs an adapter,
		// just one with no rows.
		if (response != null && response.level == 2000 && response.dictionaries != null) {
			ArrayList<Dictionary> items = new ArrayList<Dictionary>();
			for (GetDictionaryInvokeItem.Dictionary entry : response.dictionaries) {
				Dictionary item = new Dictionary();
				item.code = entry.id;
				item.name = entry.name;
				items.add(item);
			}
			// The adapter is stored on the activity too, replacing any earlier one.
			activity.adapter = new DictionaryAdapter(activity, items);
			activity.listView.setAdapter(activity.adapter);
		} else if (response != null && response.label != null) {
			JingYingHuiApplication.showToast(response.label);
		} else {
			JingYingHuiApplication.showToastById(R.string.dictionary_pull_noticial_msg);
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		if (!activity.isFinishing()) {
			activity.contentView.setVisibility(View.GONE);
			// A status served from cache raises no toast; a live one toasts only through
			// showToastIfConnected.
			if (!fromCache) {
				JingYingHuiApplication.getInstance().showToastIfConnected(R.string.dictionary_pull_noticial_msg);
			}
		}
	}
}
