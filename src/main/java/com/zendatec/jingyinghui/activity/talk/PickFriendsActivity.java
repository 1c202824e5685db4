/*
 * Lets the user pick friends in one of three modes, set by the launching intent. With a talkId
 * extra it adds members to a chat; with a from extra it starts a chat; with neither it creates a
 * group, adds a header and may carry a forwardMsg. Friends load off the UI thread through
 * FriendListLoader on a single-thread executor. Picks are kept in selectedFriends and mirrored as
 * avatars in selectedContainer. Adding members goes through submitSelectedFriends. Creating a
 * group goes through onActivityResult once the group-info screen returns, and openGroupChat then
 * opens the chat.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.FriendSelectAdapter;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.database.GroupTalkCustDao;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.entities.SelectedFriendEntity;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.request.CreateChatRequest;
import com.zendatec.jingyinghui.request.LikeAndAddChatRequest;
import com.zendatec.jingyinghui.views.PinnedHeaderListView;
import com.zendatec.jingyinghui.widget.MessageDialog;
import com.selrelio.model.GroupTalk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择好友：发起聊天、创建群聊或添加群成员
 * 
 */
public class PickFriendsActivity extends FragmentActivity {

	private PinnedHeaderListView listView;
	private View headerView;
	FriendSelectAdapter adapter;

	private int avatarSize;
	
	Button confirmButton;
	LinearLayout selectedContainer;
	View progressView;

	/**
	 * Keeps picks in the same order as the avatars in selectedContainer, because
	 * removeSelectedAvatar removes an avatar by its position in this list.
	 */
	ArrayList<SelectedFriendEntity> selectedFriends;
	
	GroupTalkCustDao talkStore = new GroupTalkCustDao();

	/**
	 * An empty string means no existing chat. onActivityResult compares against it to decide
	 * whether to add chatFriend.
	 */
	String talkId = "";
	
	String from = "";
	
	/**
	 * Becomes true only in onDestroy.
	 */
	boolean destroyed = false;
	
	Handler refreshHandler = new PickFriendsHideHintHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_friends);

		JingYingHuiApplication.addActivity(this);
		
		progressView = findViewById(R.id.root_listview_loading);
		confirmButton = (Button)findViewById(R.id.confirm_button);
		selectedContainer = (LinearLayout)findViewById(R.id.selected_container);
		listView = (PinnedHeaderListView) findViewById(R.id.listView);
		headerView =  LayoutInflater.from(this).inflate(R.layout.view_group_talk_header, null);;
		selectedScroll = (HorizontalScrollView)findViewById(R.id.selected_scroll);
		
		findViewById(R.id.finger_head_back_linearlayout).setOnClickListener(new PickFriendsFinishClickListener(this));
		
		selectedFriends = new ArrayList<SelectedFriendEntity>();
		
		Intent intent = this.getIntent();
		
		if(!TextUtils.isEmpty(intent.getStringExtra("from")))
			from = intent.getStringExtra("from");
		
		if (intent.hasExtra("talkId"))
		{
			((TextView)this.findViewById(R.id.finger_head_title)).setText(R.string.group_add_member);
			talkId = intent.getStringExtra("talkId");
			
			// A chatType extra must accompany talkId, because a null value throws here. The value
			// "2" means a group. Any other value means a single chat, whose friend is loaded using
			// talkId.
			if(intent.getStringExtra("chatType").equals("2"))
				isSingleChat = false;
			else
			{
				isSingleChat = true;
				chatFriend = AppUtils.loadFriend(talkId);
			}
		}
		else
		{
			if(!TextUtils.isEmpty(from))
			{
				((TextView)this.findViewById(R.id.finger_head_title)).setText(R.string.to_chat);
				
				isSingleChat = true;
			}
			else
			{
				((TextView)this.findViewById(R.id.finger_head_title)).setText(R.string.create_group);
				// Only create-group mode adds the header view and takes a forwardMsg.
				// openGroupChat later passes that message on to the new chat.
				listView.addHeaderView(headerView);
				isSingleChat = true;
				
				Bundle data = intent.getExtras();
				if(data != null && data.getParcelable("forwardMsg") != null)
				{
					forwardMsg = data.getParcelable("forwardMsg");
				}
			}
		}
		
		avatarSize = AppUtils.dipToPixels(this, 50);
		
		adapter = new FriendSelectAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FriendItemClickListener(this));
		
		confirmButton.setOnClickListener(new ConfirmButtonListener(this));
		
		handler = new PickFriendsHandler(this);
		
		this.progressView.setVisibility(View.VISIBLE);
		
		letters = new ArrayList<Character>();
		friendsByLetter = new HashMap<Character, ArrayList<SelectedFriendEntity>>();
		
		// Loads friends on a one-thread executor, keeping the work off the UI thread. progressView
		// is made visible just before this.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new FriendListLoader(this));
	}
	
	HorizontalScrollView selectedScroll;

	/**
	 * 移除已选好友的头像
	 */
	static void removeSelectedAvatar(PickFriendsActivity activity, String custId)
	{
		// index ends at the position of the first entry whose custId matches. If nothing matches,
		// it stops at the last position, and only an empty list leaves it at -1.
		int index = -1;
		for (SelectedFriendEntity entity : activity.selectedFriends) {
			index++;
			if (entity.friend.custId.equals(custId))
				break;
		}
		
		if (index >= 0) {
			if (activity.selectedContainer != null)
				activity.selectedContainer.removeViewAt(index);
			
			activity.scrollSelectedToEnd();
		}
	}
	
	/**
	 * 滚动到最后
	 */
	final void scrollSelectedToEnd() 
	{
		// Runs ScrollDownRunnable 100 ms later through the scroll view's message queue.
		selectedScroll.postDelayed(new ScrollDownRunnable(this), 100L);
    }

	/**
	 * 添加已选好友的头像
	 */
	static void addSelectedAvatar(PickFriendsActivity activity, String custId)
	{
		MaskImageView avatar = new MaskImageView(activity);
		// Sizes each avatar to 35dp square. setMargins takes raw pixels, so the 5 side margins are
		// not converted from dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dipToPixels(activity, 35.0F), AppUtils.dipToPixels(activity, 35.0F));
		params.setMargins(5, 0, 5, 0);
		avatar.setLayoutParams(params);
		avatar.setSrcResId(R.drawable.default_avatar);
		avatar.setImageUrl(AppUtils.getAvatarUrl("l4", custId, 4));
		activity.selectedContainer.addView(avatar);
		
		activity.scrollSelectedToEnd();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}

	public final void submitSelectedFriends() {
		
		// Joins the ids with commas and no trailing comma, so a, b and c give a,b,c. An empty
		// selection gives an empty string.
		String ids = "";
		for (int i = 0; i < selectedFriends.size(); i++) {
			if(i == selectedFriends.size() - 1)
				ids += selectedFriends.get(i).friend.custId;
			else
				ids += selectedFriends.get(i).friend.custId + ",";
		}
		
		LikeAndAddChatRequest request = new LikeAndAddChatRequest(ids, talkId);
		// Adds the listed friends to chat talkId. PickFriendsSubmitCallback receives the response.
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new PickFriendsSubmitCallback(this));
	}
	
	public static void saveGroupTalk(CreateChatRequest.CreateChatResult info)
	{
		GroupTalkDao talkStore = new GroupTalkDao();
		
		GroupTalk item = new GroupTalk();
		// chatId must parse as a long. The creator of a new group is its owner.
		item.id = Long.valueOf(info.chatId);
		item.name = info.name;
		item.type = 2;
		
		Date d = new Date();
		SimpleDateFormat chatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Records the local time of the save, formatted the same way as other dates in this
		// package.
		item.createdDate = chatDate.format(d);
		item.isOwner = 1;
		item.maxCount = info.maxCount;
		
		item.memberCount = info.count;
		
		talkStore.save(item);
	}
	
	boolean isSingleChat = true;
	FriendEntity chatFriend;
	
	EliteMsg forwardMsg;
	
	@Override
	protected void onDestroy() {

		destroyed = true;
		
		JingYingHuiApplication.removeActivity(this);

		super.onDestroy();
	}

	static void showResultDialog(PickFriendsActivity activity, int type)
	{
		MessageDialog.Builder builder = new MessageDialog.Builder(activity);
		builder.setTitle(R.string.pick_friends_dialog_title);
		// A type of 1 picks the "one" message; any other value picks the "other" message.
		builder.setMessage(type == 1 ? activity.getResources().getString(R.string.pick_friends_dialog_message_one) : activity.getResources().getString(R.string.pick_friends_dialog_message_other));
		builder.setPositiveButton(activity.getResources().getString(R.string.pick_friends_dialog_positive), new PickFriendsDialogPositiveListener(activity));
		builder.setNegativeButton(activity.getResources().getString(R.string.pick_friends_dialog_negative), new PickFriendsDialogNegativeListener(activity));
		builder.create().show();
		// Makes the dialog non-cancelable after it is shown, so back presses and outside touches
		// do not close it and only its buttons do.
		builder.getDialog().setCancelable(false);
	}

	/**
	 * 打开群聊界面
	 */
	static void openGroupChat(PickFriendsActivity activity)
	{
		Intent intent = new Intent(activity, MessageListActivity.class);
		// With CLEAR_TOP, an existing MessageListActivity in the task is brought forward and the
		// activities above it are closed. This picker then finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		Bundle bundle = new Bundle();
		bundle.putString("chat_id", activity.talkId);
		bundle.putString("chatType", "2");
		if (activity.forwardMsg != null)
			bundle.putParcelable("forwardMsg", activity.forwardMsg);
		intent.putExtras(bundle);
		
		activity.startActivity(intent);
		activity.finish();
	}
	
	/**
	 * Runs when the dialog after creating the group closes. The friend list is rebuilt from the
	 * server the next time it is loaded; the new group chat opens now.
	 */
	final void fetchLatestFriends() {
		openGroupChat(this);
	}

	Handler handler;
	
	ArrayList<FriendEntity> friends;
	ArrayList<Character> letters;
	HashMap<Character, ArrayList<SelectedFriendEntity>> friendsByLetter;
	
	// 群信息填写完成后创建群聊
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (data != null) {
			if (requestCode == 100) {
				String name= data.getStringExtra("group_name");
				String intro= data.getStringExtra("group_intro");
				String picPath = data.getStringExtra("group_path");
				
				this.progressView.setVisibility(View.VISIBLE);

				String ids = "";

				// In add-member mode, puts chatFriend (set only for single chats) at index 0 and
				// marks it selected, so the new group also includes the existing chat partner.
				if(!"".equals(talkId))
				{
					SelectedFriendEntity f = new SelectedFriendEntity(chatFriend);
					f.selected = true;
					
					this.selectedFriends.add(0, f);
				}
				
				for (int i = 0; i < selectedFriends.size(); i++) {
					if(i == selectedFriends.size() - 1)
						ids += selectedFriends.get(i).friend.custId;
					else
						ids += selectedFriends.get(i).friend.custId + ",";
				}
				
				// Takes the group name, introduction and picture path from the info screen's
				// result. PickFriendsCallback handles the reply.
				CreateChatRequest request = new CreateChatRequest(ids, name, intro, picPath);
				TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new PickFriendsCallback(this));
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
