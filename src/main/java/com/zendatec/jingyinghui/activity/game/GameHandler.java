/*
 * Turns numbered messages from the game into UI changes on GameActivity, on the handler's looper.
 * What 0 and 1 swap two images between the header views, 2 and 6 pick a drawable by name from
 * tickCount or winAnimTick, 3 starts a spin for the prize carried in a GameEntity, 4 ends the draw
 * wait and shows the remaining count, and 5 sets all three wheels scrolling.
 */
package com.zendatec.jingyinghui.activity.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.R;

import java.text.MessageFormat;

final class GameHandler extends Handler {
	private GameActivity activity;

	GameHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.headerImage1.setImageResource(R.drawable.game_activity_img1);
			activity.headerImage2.setImageResource(R.drawable.game_activity_btn);
		} else if (msg.what == 1) {
			activity.headerImage2.setImageResource(R.drawable.game_activity_img1);
			activity.headerImage1.setImageResource(R.drawable.game_activity_btn);
		} else if (msg.what == 3) {
			// For what 3, msg.obj must be a GameEntity; any other object makes this cast throw
			// ClassCastException.
			GameEntity entity = (GameEntity) msg.obj;
			activity.startSpin(entity.prizeId, entity.prizeCount, entity.prizeLevel);
		} else if (msg.what == 4) {
			activity.dismissDrawDialog();
			// msg.obj is placed into argument {0} of the game_remain string by MessageFormat.
			activity.titleView.setText(MessageFormat.format(activity.getResources().getString(R.string.game_remain), msg.obj));
			activity.playSound("lottery.mp3", true);
			if (activity.loadingView != null) activity.loadingView.setVisibility(View.GONE);
		} else if (msg.what == 5) { // 开始摇晃
			if (!activity.paused)
				activity.playSound("tiger_zhuandong_sound.mp3", false);
			// Each wheel gets a third argument 1000 larger than the one before, and
			// WheelEndListener counts the wheel ends to know when all three are done.
			activity.scrollWheel(0, activity.wheelIndex0, 5000);
			activity.scrollWheel(1, activity.wheelIndex1, 6000);
			activity.scrollWheel(2, activity.wheelIndex2, 7000);
		} else if (msg.what == 2) { // 启动按钮
			activity.startImage.setImageResource(activity.getRawResourceId("tiger_yaogan" + activity.tickCount));
		} else if (msg.what == 6) { // 中奖动画
			activity.winImage.setImageResource(activity.getRawResourceId("game_winning_img" + activity.winAnimTick));
		}
	}
}
