/*
 * Fills the activity's ShareInfo with a link to the skill page, the title and the content, then
 * shows the share dialog. The link is the server host followed by the skill id and the current
 * language setting. Nothing happens until the details have loaded and set shareTitle.
 */
package com.zendatec.jingyinghui.skill;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.share.ShareInfo;

final class SkillDetailShareListener implements View.OnClickListener {
	private SkillDetailActivity activity;
	
	SkillDetailShareListener(SkillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(activity.shareTitle)) {
			ShareInfo shareInfo = activity.shareInfo;
			shareInfo.url = (new StringBuilder(AppUtils.serverHost("http://api2.service.example")))
					.append("/skill.php?id=").append(activity.skillId)
					.append("&language=")
					.append(JingYingHuiApplication.appPrefs.getLanguage())
					.toString();

			shareInfo.title = activity.shareTitle;
			shareInfo.description = activity.shareContent;
			activity.showShareDialog();
		}
	}
}
