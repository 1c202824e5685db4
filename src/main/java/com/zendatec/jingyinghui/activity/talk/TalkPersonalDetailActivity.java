/*
 * Shows a group member's details and offers actions on that member, including clearing the chat
 * with them. onCreate reads the member id and chat type from the intent, wires the buttons to
 * package listeners, and fills the avatar and nickname from the cached friend record.
 * clearChatHistory deletes the stored conversation and top message and blanks the conversation
 * row's content and unread count. It then sends two broadcasts.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.entities.FriendEntity;

/**
 * 群成员资料
 */
public class TalkPersonalDetailActivity extends SlideActivity {
	// 相对布局
	private View  actionView;

	// 群成员头像和姓名
	private MaskImageView avatarView;
	private TextView   nicknameView;

	// 好友id，会话类型
	String targetId;
	int chatType;
	
	// 会话Dao，消息Dao
	private MessageDao contactDao = new MessageDao();
	private TopMsgDao messageDao = new TopMsgDao();
	
	// 好友的昵称
	String nickname = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personaldetails);

		// 压入任务栈
		JingYingHuiApplication.addActivity(this);

		// 获取好友id
		this.targetId = getIntent().getStringExtra("to_id");
		// 获取会话类型
		this.chatType = Integer.valueOf(getIntent().getStringExtra("chatType"));
		
		// 头像，标题，相对布局
		this.avatarView = (MaskImageView) findViewById(R.id.mytransmitsave);
		this.nicknameView = (TextView) findViewById(R.id.header_title);
		this.actionView = findViewById(R.id.relativelayout02);

		// 邀请好友，打开个人聊天
		this.findViewById(R.id.chattingdetails_addfriend).setOnClickListener(new TalkPersonalDetailInviteListener(this));
		avatarView.setOnClickListener(new TalkPersonalDetailChatListener(this));
		// 关闭个人聊天
		this.findViewById(R.id.back).setOnClickListener(new TalkPersonalDetailBackListener(this));
		// 设置标题为详细资料
		this.nicknameView.setText(R.string.details);
		// 清空聊天记录
		this.actionView.setOnClickListener(new TalkPersonalDetailDeleteListener(this));
		
		// 通过id获取好友
		FriendEntity friend = AppUtils.loadFriend(targetId);
		// When no friend is found, the avatar and nickname views keep their layout defaults and
		// nickname stays "".
		if(friend!=null) {
			// 通过url设置头像
			avatarView.loadUrl(AppUtils.getAvatarUrl("l4", targetId, 4));
			// 设置好友昵称
			 ((TextView)findViewById(R.id.personalnickname)).setText(friend.custName);
			 nickname = friend.custName;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}
	
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		
		super.onDestroy();
	}
	
	// 清空聊天记录
	public final void clearChatHistory() {
		// Both ids are parsed as longs, so targetId and the stored customer id must be numeric;
		// the conversation is removed by the pair of current user and target.
		contactDao.deleteConversation(Long.valueOf(JingYingHuiApplication.appPrefs.getCustId()).longValue(), Long.valueOf(this.targetId).longValue());
		long id = Long.valueOf(this.targetId).longValue();
		// 删除和会话好友的消息
		messageDao.deleteTopMsg(Long.valueOf(id), 1);
		// 更新和好友会话
		messageDao.updateColumn(Long.valueOf(id).longValue(), Integer.valueOf(this.chatType).intValue(), "content", "");
		// 更新和好友未读消息数
		messageDao.updateColumn(Long.valueOf(id).longValue(), Integer.valueOf(this.chatType).intValue(), "msgcount", "0");

		// 清空单人详细聊天记录
		Intent broadcast = new Intent();
		// All the database work finishes before either broadcast is sent, so any receiver that
		// reloads already finds the data cleared.
		broadcast.setAction("com.zendatec.jingyinghui.message.CLEAR_PERSONL_TALK_MSG_ACTION");
		sendBroadcast(broadcast);

		// 刷新聊天列表
		broadcast = new Intent();
		broadcast.setAction("com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION");
		sendBroadcast(broadcast);
	}
}
