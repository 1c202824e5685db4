/*
 * Handles the reply to a group introduction update. On level 2000 it shows the server label,
 * writes the new value into the editor's introduce column for itemIndex and closes the screen;
 * other results leave the screen open. Request failures show the add_friend_timeout toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.chat.ChatInfoUpdateRequest;

final class UpdateIntroduceCallback implements ModelStatusCallback {

	private final String value;
	/**
	 * Key for the editor row whose introduce column is rewritten.
	 */
	private final int itemIndex;
	
	private EditGroupIntroduceActivity activity;
	
	UpdateIntroduceCallback(EditGroupIntroduceActivity activity, String value, int itemIndex)
	{
		this.activity = activity;
		this.value = value;
		this.itemIndex = itemIndex;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String msg) {

		BaseInfo info = (BaseInfo) ((ChatInfoUpdateRequest) request).getResult();
		// A null result or any other level does nothing, and shows no toast.
		if (info != null && info.level == 2000) {
			JingYingHuiApplication.showToast(info.label);

			Intent intent = new Intent();
			intent.putExtra("value", value);
			
			activity.editor.updateColumn(itemIndex, "introduce", value);
			
			activity.finish();
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		JingYingHuiApplication.showToastIfConnected(R.string.add_friend_timeout);
	}
}
