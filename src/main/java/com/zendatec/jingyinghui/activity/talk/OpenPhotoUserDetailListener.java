/*
 * Click handler for one avatar in the detail screen's photo row. It starts another
 * UserDetailActivity for the id that avatar was built from, passing it as the custId extra.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class OpenPhotoUserDetailListener implements View.OnClickListener{
	
	private UserDetailLoadCallback parent;
	private final String userId;
	
	OpenPhotoUserDetailListener(UserDetailLoadCallback parent, String userId){
		this.parent = parent;
		this.userId = userId;
	}

	@Override
	public final void onClick(View v) {
		Intent openUserHomePage = new Intent(parent.activity.getApplicationContext(), UserDetailActivity.class);
		openUserHomePage.putExtra("custId", userId);
		parent.activity.startActivity(openUserHomePage);
	}
}
