/*
 * Removes one skill from the list adapter once the server confirms its deletion with code 2000.
 * Any other code, a null result or a failed request leaves the list as it was, because onStatus
 * does nothing.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class DeleteSkillCallback implements ModelStatusCallback {
	private MySkillAdapter adapter;
	private final SkillItem skillItem;
	
	DeleteSkillCallback(MySkillAdapter adapter, SkillItem skillItem) {
		this.adapter = adapter;
		this.skillItem = skillItem;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean newData,
			String diagnosis) {
		
		BaseInfo result = (BaseInfo) ((DeleteSkillRequest)request).getResult();
		if (result != null && result.level == 2000) {
			// Removes the exact item reference captured at construction, then redraws the list.
			adapter.items.remove(skillItem);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onStatus(boolean success, String diagnosis) {
	}
}
