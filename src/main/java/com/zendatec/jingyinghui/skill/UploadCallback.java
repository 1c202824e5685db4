/*
 * Handles the upload dialog callbacks for PublishSkillActivity. onInput records a finished
 * upload's index and parses its JSON reply into an ExtendedInfo. Once every photo path has an
 * uploaded index, it starts publishing through handler message 2. onConfirm increments
 * uploadCounter. When uploaded indexes plus that counter equal the number of paths, it removes the
 * first path and sends message 0 to hide the progress view.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.callback.DialogCallback;
import com.zendatec.jingyinghui.entities.ExtendedInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback implements DialogCallback {

	private PublishSkillActivity activity;
	
	UploadCallback(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onInput(String index, String json) {
		this.activity.uploadedIndexes.add(index);
		
		// index is a decimal string, so "3" looks up slot 3. A non-numeric index makes
		// Integer.valueOf throw NumberFormatException.
		ExtendedInfo result = this.activity.slots.get(Integer.valueOf(index));
		if (result == null)
			result = new ExtendedInfo();
		
		try {
			JSONObject response = new JSONObject(json);
			result.level = response.optInt("code");
			JSONObject data = response.optJSONObject("data");
			if (data != null) {
				result.name = data.optString("name");
				result.remark = data.optString("cache_key");
				result.description = data.optString("extension");
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		// Message 2 starts publishSkill once the uploaded count matches the number of
		// photos.
		if (this.activity.uploadedIndexes.size() == this.activity.photoPaths.size())
			this.activity.uiHandler.sendEmptyMessage(2);
	}

	@Override
	public final void onConfirm() {
		this.activity.uploadCounter = this.activity.uploadCounter + 1;
		if (this.activity.uploadedIndexes.size()
				+ this.activity.uploadCounter == this.activity.photoPaths
				.size()) {
			this.activity.photoPaths.remove(0);
			if (this.activity.uploadedIndexes.contains("0"))
				this.activity.uploadedIndexes.remove("0");
			this.activity.uiHandler.sendEmptyMessage(0);
		}
	}
}
