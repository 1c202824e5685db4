/*
 * Opens the picture viewer for the skill being published. It passes the given text, the current
 * user as author under a fixed id and name, and the activity's photo paths.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.views.PictureShowActivity;

final class PictureShowClickListener implements View.OnClickListener {

	private PublishSkillActivity activity;
	private final String content;
	
	PictureShowClickListener(PublishSkillActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,PictureShowActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("cust_id", "10000");
		intent.putExtra("cust_name", activity.getResources().getString(R.string.me));
		intent.putStringArrayListExtra("imgList", activity.photoPaths);
		// The same path list is used for both the full-size and the small image lists.
		intent.putStringArrayListExtra("imgListSmall", activity.photoPaths);
		activity.startActivity(intent);
	}
}
