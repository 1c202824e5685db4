/*
 * Settings screen for the news channel: shows its avatar and name and offers a clear-history
 * action. The clear control opens ClearNewsClickListener's dialog. That dialog's confirm handler
 * reads the package-visible newsDao, chatDao and custId fields here, so onCreate must set them
 * before any tap.
 */
package com.zendatec.jingyinghui.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.database.NewsDao;
import com.zendatec.jingyinghui.database.TopMsgDao;

public class NewsSettingActivity extends SlideActivity{

	private TextView titleView,clearView;
	private MaskImageView avatarView;
	private View clearButton;
	/**
	 * Package-visible so ConfirmClearListener can use them through ClearNewsClickListener.
	 */
	NewsDao newsDao = new NewsDao();
	TopMsgDao chatDao = new TopMsgDao();
	String custId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		this.setContentView(R.layout.activity_news_setting_screen);
		// Fixed channel id 10002, matching the cust_id NewsAdapter passes to WebViewActivity. The
		// clear handler parses it back to a long.
		custId = String.valueOf(10002);
		titleView = (TextView)this.findViewById(R.id.chatting_setting_tv_chat_name);
		clearView = (TextView)this.findViewById(R.id.xml_tv_set_use_function);
		clearButton = this.findViewById(R.id.xml_ly_newssetting_clear_record);
		avatarView = (MaskImageView)this.findViewById(R.id.chatting_setting_iv_head_icon);
		
		avatarView.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, custId, Codes.avatarSize));
		((TextView)findViewById(R.id.title_tv)).setText(R.string.information);
		titleView.setText(R.string.yingwangsudi);
		clearView.setText(this.getResources().getString(R.string.clear));
		
		
		clearButton.setOnClickListener(new ClearNewsClickListener(this));
		findViewById(R.id.common_title_back).setOnClickListener(new CloseClickListener(this));
	}
	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
