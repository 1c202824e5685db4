/*
 * Passes the category picked from a list to SkillActivity. The list's adapter must hold
 * DictionaryTask items, because the picked entry is cast to that type.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.task.DictionaryTask;

final class SkillItemClickListener implements AdapterView.OnItemClickListener {

	private SkillActivity activity;
	
	SkillItemClickListener(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		DictionaryTask item = (DictionaryTask) ((Adapter)adapterView.getAdapter()).getItem(position);
		activity.onCategoryPicked(item);
	}
}
