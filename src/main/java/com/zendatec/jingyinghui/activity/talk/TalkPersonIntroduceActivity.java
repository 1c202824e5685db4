/*
 * Shows a group creator's profile: avatar, name and how many groups they have created, all read
 * from intent extras, plus a back button.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;

import java.text.MessageFormat;

/**
 * 介绍活动，在建圈页面点击简介页面
 */
public class TalkPersonIntroduceActivity extends SlideActivity{
	// 标题栏
	private TextView titleView, nameView, countView;
	private int hasCount;
	private int createCustId;
	private String createCustName;
	private MaskImageView avatarView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.talk_activity_person_introduce);
		
		// 压入任务栈
		JingYingHuiApplication.addActivity(this);

		// 获取建圈id
		this.createCustId = this.getIntent().getIntExtra("create_cust_id", Integer.valueOf(JingYingHuiApplication.appPrefs.getCustId()));

		// 获取圈主姓名
		this.createCustName = this.getIntent().getStringExtra("create_cust_name");

		// 获取建圈人数
		this.hasCount = this.getIntent().getIntExtra("has_count", 10);
		
		// 标题
		this.titleView = (TextView)findViewById(R.id.header_title);
	
		// 群主头像控件
		this.avatarView = (MaskImageView)findViewById(R.id.avatar);
		this.nameView = (TextView)findViewById(R.id.name_text);
		this.countView = (TextView)findViewById(R.id.count_text);
		
		//设置标题
		this.titleView.setText(R.string.chatroom_intro);
		// 设置头像
		this.avatarView.loadUrl(AppUtils.getAvatarUrl("l4", this.createCustId + "", 4));
		// 设置圈主姓名
		this.nameView.setText(createCustName);
		// 设置已创建多少个圈 
		this.countView.setText(MessageFormat.format(getResources().getString(R.string.has_count), String.valueOf(hasCount)));
		// 后退
		this.findViewById(R.id.back).setOnClickListener(new TalkPersonIntroduceBackListener(this));
	}
	
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		
		super.onDestroy();
	}
}
