/*
 * Shows the new-version prompt screen. Cancel gets a CloseClickListener, the update button gets a
 * DownloadClickListener, and the description is filled from a string resource.
 */
package com.zendatec.jingyinghui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;

public class UpdateVersionActivity extends SlideActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the application's activity registry here and removed in onDestroy, so it is
		// listed only while this activity exists.
		JingYingHuiApplication.addActivity(UpdateVersionActivity.this);
		this.setContentView(R.layout.update_version_activity);
		
		findViewById(R.id.cancel).setOnClickListener(new CloseClickListener(UpdateVersionActivity.this));

		findViewById(R.id.gengxin).setOnClickListener(new DownloadClickListener());
		((TextView)findViewById(R.id.desc)).setText(getResources().getString(R.string.system_find_new_version));
	}
	
	@Override
    protected void onDestroy() 
    {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(UpdateVersionActivity.this);
    }
}
