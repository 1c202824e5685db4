/*
 * Bridge handler that lets the web page open a native screen by name. The page sends a JSON object
 * whose "function" field, compared case-insensitively, picks one of six activities, which is
 * started from the hosting WebViewActivity. The callback is never invoked, so the page gets no
 * reply.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Intent;

import com.alvotor.BridgeWebView.BridgeCallback;
import com.alvotor.BridgeWebView.BridgeHandler;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.assistant.ApplyAssistantActivity;
import com.zendatec.jingyinghui.assistant.MyOrdersListActivity;
import com.zendatec.jingyinghui.friend.InviteContactsActivity;
import com.zendatec.jingyinghui.personal.MyWalletActivity;
import com.zendatec.jingyinghui.skill.MySkillActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class PageRouteBridge implements BridgeHandler {
	
	private WebViewActivity activity;
	
	PageRouteBridge(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handle(String data, BridgeCallback callback) {
		// If the data is not valid JSON, the error is only logged; info stays null and nothing is
		// opened.
		JSONObject info = null;
		try {
			info = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (info != null) {
			// optString returns an empty string for a missing key, which matches no branch, so an
			// absent or unknown function is ignored.
			final String function = info.optString("function");
			if (function.equalsIgnoreCase("apply_assistant")) {
				Intent intent = new Intent(activity, ApplyAssistantActivity.class);
				activity.startActivity(intent);
			} else if (function.equalsIgnoreCase("company_auth")) {
				Intent intent = new Intent(activity, CompanyAuthApplyActivity.class);
				activity.startActivity(intent);
			} else if (function.equalsIgnoreCase("skill")) {
				Intent intent = new Intent(activity, MySkillActivity.class);
				activity.startActivity(intent);		
			} else if (function.equalsIgnoreCase("invite_friend")) {
				Intent intent = new Intent(activity, InviteContactsActivity.class);
				activity.startActivity(intent);
			} else if (function.equalsIgnoreCase("task")) {
				Intent intent = new Intent(activity, MyOrdersListActivity.class);
				activity.startActivity(intent);
			} else if (function.equalsIgnoreCase("wallet")) {
				Intent intent = new Intent(activity, MyWalletActivity.class);
				activity.startActivity(intent);
			}
		}
	}

}
