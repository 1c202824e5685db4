/*
 * Shows the team message screen with a fixed name string and an avatar loaded for the fixed id
 * "10000". The info layout, avatar, member row and close button each get their own listener class
 * built on this activity. The progress view gets a ConsumeTouchListener, and the two DAOs are
 * package-visible fields created with the activity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.TopMsgDao;

/**
 * 精英汇团队消息
 *
 */
public class JYHTeamActivity extends SlideActivity {

	private LinearLayout infoLayout;//消息详情
	private TextView nameView;//昵称
	private MaskImageView logoView;//头像
	MessageDao teamStore = new MessageDao();
	TopMsgDao teamInfoStore = new TopMsgDao();//精英汇团队消息
	private View touchView;
	private View memberRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.jing_ying_team_view);
		this.nameView = (TextView) this.findViewById(R.id.nick_name);
		this.memberRow = this.findViewById(R.id.rl_member);
		this.logoView = (MaskImageView) this.findViewById(R.id.user_photo);
		this.touchView = this.findViewById(R.id.progress_view);
		TextView titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText(R.string.jyh_team_title);
		this.nameView.setText(R.string.send_user_name);
		// The avatar URL is built from ResourceKeys.firstKey, the fixed id "10000" and
		// Codes.avatarType.
		logoView.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, "10000", Codes.avatarType));
		
		infoLayout = (LinearLayout) this.findViewById(R.id.info_layout);
		infoLayout.setOnClickListener(new OpenWebViewListener(this));
		
		logoView.setOnClickListener(new ShowPictureListener(this));
		memberRow.setOnClickListener(new ClearDialogListener(this));
		View closeButton = findViewById(R.id.iv_left);
		closeButton.setOnClickListener(new FinishListener(this));
		
		this.touchView.setOnTouchListener(new ConsumeTouchListener());
	}

    @Override
    protected void onPause() {
		// Only calls through to the superclass.
		super.onPause();
	}

    @Override
    protected void onDestroy() {
        // Removes itself from the application's activity list before the superclass teardown.
        JingYingHuiApplication.removeActivity(this);
        super.onDestroy();
    }
}
