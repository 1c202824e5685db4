/*
 * Stores the server's skill category dictionary in SkillActivity.categories; status-only reports
 * are ignored.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;

final class SkillDetailCallback implements ModelStatusCallback {

	private SkillActivity activity;
	
	SkillDetailCallback(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStatus(boolean isSuccessful, String label) {
		
	}

	@Override
	public void onModelResult(ApiRequest request, boolean isSuccessful, String message) {
		SkillSearchDictRequest.SkillDictResult result = (SkillSearchDictRequest.SkillDictResult) ((SkillSearchDictRequest)request).getResult();
		// Only a level 2000 result with a non-null list replaces categories; in every other case
		// the previous value stays.
		if(result != null && result.level == 2000 && result.dictLists != null) {
			activity.categories = result.dictLists;
		}
	}
}
