/*
 * Opens SendDynamicActivity to post the win to the square. The text is the
 * activity_game_square_content string formatted with the game title and the reward name wrapped in
 * curly quotes. The activity's shareUrl goes along as a link, with the game module id and a
 * broadcast action name.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.view.View;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.dynamic.SendDynamicActivity;

import java.text.MessageFormat;

/**
 * 发布到广场
 * 
 *
 */
final class PublishSquareClickListener implements View.OnClickListener 
{
	private GameActivity activity;
	
	PublishSquareClickListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) 
	{
		// Returns without doing anything when CommonUtils.isFastClick() reports true.
		if (CommonUtils.isFastClick())
		{
			return;
		}
		
		String content = MessageFormat.format(activity.getResources().getString(R.string.activity_game_square_content),activity.getResources().getString(R.string.activity_game_title), "\u201c" + activity.rewardName + "\u201d");
		
		Intent intent=new Intent();
		intent.putExtra("broadcast_action", "com.zendatec.com.PUBLISH_SQUARE_RESULT_ACTION");
		intent.putExtra("module_id", Codes.gameModuleId);
		intent.putExtra("textContent", content);
		intent.putExtra("is_link", true);
		intent.putExtra("url", activity.shareUrl);
		intent.setClass(activity, SendDynamicActivity.class);
		activity.startActivity(intent);
	}
};
