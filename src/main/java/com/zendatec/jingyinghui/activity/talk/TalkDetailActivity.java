/*
 * Shows a group discussion's detail screen and lets the user change its settings. LoadTalkTask
 * reads the stored talk record and its participants on a worker thread through loadTalkData. Its
 * onPostExecute then sets the notice and shield toggles, the name and the member grid on the main
 * thread, and posts messages 1 and 8 to messageHandler. Each toggle tap writes all three notice,
 * push and shield modes back through updateFlags. A new avatar goes from the source dialog to the
 * camera (110) or the photo picker (111), then to cropImage (112), and onActivityResult scales,
 * compresses and uploads the crop.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache.DiskCacheManager;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.adapter.GroupParticipantAdapter;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.database.GroupTalkCustDao;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.chat.ChatMembershipRequest;
import com.zendatec.jingyinghui.http.request.ChatParticipantRequest;
import com.zendatec.jingyinghui.personal.ImageUploader;
import com.zendatec.jingyinghui.widget.ChoiceDialog;
import com.zendatec.jingyinghui.widget.MyScrollView;
import com.selrelio.model.GroupTalk;
import com.selrelio.model.GroupTalkParticipant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 群组讨论详情
 * 
 */
public class TalkDetailActivity extends SlideActivity  implements
		View.OnClickListener {

	/*是否群管理员*/
	boolean isOwner = false;
	/**
	 * Copied from groupTalk.type in loadTalkData; showMembers treats the value 2 as a reason to
	 * give the grid one slot fewer.
	 */
	int memberLimit = 0;
	/*对应设置的按钮标识*/
	private ImageButton noticeToggleButton, shieldToggleButton;

	/**
	 * Mirror the two toggle icons. onPostExecute sets them from the stored flags and onClick flips
	 * them. noticeOn is only ever cleared on load, so it keeps its true default unless pushFlag
	 * differs from 1.
	 */
	private boolean noticeOn = true,shieldOn=false;
	
	GroupTalk groupTalk=new GroupTalk();
	/**
	 * Parsed with Long.valueOf throughout and with Integer.valueOf in sendMembershipRequest, so a
	 * non-numeric id throws NumberFormatException.
	 */
	String targetId;
	/**
	 * A value of 2 makes clearChatHistory delete by chat id rather than by the user/target
	 * conversation pair.
	 */
	int chatType;
	
	int pendingCount;
	/** 群成员 */
	ArrayList<GroupTalkParticipant> visibleMembers = new ArrayList<GroupTalkParticipant>(); 
	ArrayList<GroupTalkParticipant> allMembers = new ArrayList<GroupTalkParticipant>(); //成员
	
	View loadingView; 
	Button quitButton ; 
			
	GroupTalkDao talkSettingStore = new GroupTalkDao();// 群组讨论设置  
	GroupTalkCustDao talkCustDao = new GroupTalkCustDao();
	
	private MessageDao talkClearer = new MessageDao();//消息设置
	private TopMsgDao talkDataStore = new TopMsgDao();
	
	MyScrollView scrollView; //滚动
	private TextView groupNameViewHolder; //群名称
	MaskImageView avatarView; 
	MaskImageView secondAvatarView;
	private TextView titleViewHolder;
	TextView subtitleView;
	private TextView hintView;
	ImageView coverImage; 

	GridView membersGrid;
	RelativeLayout membersLayout;
	GroupParticipantAdapter memberAdapter;
	View rootView;
	int flagField;
	View nameRow,topRow;
	View noticeRow, shieldRow;
	View actionRow;
	View dividerView;
	View memberRow;
	View clearRow;
	Timer timer;
	TextView noticeText; 

	TextView shieldLabel;
	TextView remindLabel;
	TextView clearLabel;
	
	/**
	 * The three modes are always written together by updateFlags. They start at 1, are overwritten
	 * by the stored flags after loading, and hold 0 or 1 after a toggle.
	 */
	private int noticeMode = 1;
	private int shieldMode = 1;
	private int pushMode = 1; 
	/**
	 * Only expandMembers sets this, and nothing here clears it; once true, showMembers hands the
	 * adapter the full list.
	 */
	boolean showAllMembers=false;
	String adminCustIds;
	
	TextView displayModeText;
	/**
	 * sourceUri is the image handed to the cropper; cropOutputUri is the file the cropper writes,
	 * which is read back on request 112.
	 */
	private Uri sourceUri,cropOutputUri;
	/**
	 * Serves both as the requested crop output size and as the cap on the longest side before
	 * upload.
	 */
	private static final int MAX_LENGTH = 640;

	Button leaveButton;
	int displayId=1;
	String unusedText;
	View historyRow;//消息记录
	private View avatarRow;
	View remindRow;
	int zeroCounter = 0;

	public Handler messageHandler = new TalkDetailHandler(this);

	/**
	 * Only sets the flag. The grid keeps its current contents until showMembers runs again.
	 */
	static void expandMembers(TalkDetailActivity activity) {
		activity.showAllMembers = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_detail_activity);
		JingYingHuiApplication.addActivity(this);
		Intent intent = getIntent();
		targetId = intent.getStringExtra("to_id");
		// The extra must be a numeric string; a missing or non-numeric value throws here and
		// onCreate fails.
		chatType = Integer.valueOf(intent.getStringExtra("chatType"));
		rootView = findViewById(R.id.rootview);

		leaveButton = (Button) findViewById(R.id.leave_exit_talk);

		scrollView = (MyScrollView) findViewById(R.id.scroll_view);
		// Hidden until onPostExecute finds a talk record with a non-zero id, so a failed load
		// leaves the page blank.
		scrollView.setVisibility(View.GONE);
		coverImage = (ImageView) findViewById(R.id.cover);

		remindRow=findViewById(R.id.remind_friends_layout);
		actionRow=findViewById(R.id.add_participants_layout);
		historyRow=findViewById(R.id.clear_histroy_layout);
		displayModeText = (TextView) findViewById(R.id.talk_display_mode_tx);
		clearLabel=(TextView) findViewById(R.id.tv_clear_all);

		
		nameRow = findViewById(R.id.name_layout);
		topRow = findViewById(R.id.title_layout);
		
		subtitleView = (TextView) findViewById(R.id.subtitle_tx);
		hintView = (TextView) findViewById(R.id.tv_input_hint);
		avatarView = (MaskImageView) findViewById(R.id.avatar_img);
		secondAvatarView = (MaskImageView) findViewById(R.id.edit_conversation_name);
		shieldLabel=(TextView) findViewById(R.id.tv_group_shield);
		remindLabel=(TextView) findViewById(R.id.tv_group_remind);
		
		titleViewHolder = (TextView) findViewById(R.id.title_tx);
		membersGrid = (GridView) findViewById(R.id.group_participants_grid);
		titleViewHolder.setText(R.string.group_talk_details);
		noticeRow=findViewById(R.id.name_layout_notice);
		membersLayout=(RelativeLayout)findViewById(R.id.members_wrapper_item);
		shieldRow = findViewById(R.id.shield_remind_wrapper);
		noticeText=(TextView) findViewById(R.id.group_edit_notice_tx);
		groupNameViewHolder = (TextView) findViewById(R.id.name_tx);
		memberRow = findViewById(R.id.members_wrapper_item_show_more);
		clearRow = findViewById(R.id.clear_record_wrapper);
		dividerView = findViewById(R.id.line_bottom_item);
		quitButton = (Button) findViewById(R.id.add_friend);
		final View refreshButton = findViewById(R.id.refresh_bt);
		loadingView = findViewById(R.id.loading_progress);
		
		shieldToggleButton = (ImageButton)findViewById(R.id.img_set_remind);
		shieldToggleButton.setOnClickListener(this);
		
		noticeToggleButton=(ImageButton)findViewById(R.id.shield_topmsg);
		noticeToggleButton.setOnClickListener(this);
		


		hintView.setText(R.string.chat_title_talk);
		hintView.setVisibility(View.GONE);//讨论详情全部隐藏

		avatarRow=(View)findViewById(R.id.head);//群头像的layou
		leaveButton.setText(R.string.editable_conversation_leave);
		leaveButton.setVisibility(View.VISIBLE);
		// 群主才能修改群头像
		avatarRow.setOnClickListener(new AvatarRowClickListener(this));
		avatarView.setOnClickListener(new AvatarRowClickListener(this));
		leaveButton.setOnClickListener(new ShowMoreMembersClickListener(this));
		
		scrollView.setOnScrollListener(new TalkScrollListener(this));

		findViewById(R.id.back_bt).setOnClickListener(new TalkDetailCloseListener(this));
		
		noticeRow.setOnClickListener(new NoticeRowClickListener(this));// 编辑简介按钮
		
		remindRow.setOnClickListener(new RemindRowClickListener(this));// 提醒
		
		historyRow.setOnClickListener(new HistoryRowClickListener(this));
		
		membersLayout.setOnClickListener(new MembersLayoutClickListener(this));// 群成员设置
		memberRow.setOnClickListener(new ShowMoreMembersClickListener(this));//看全部成员		
		membersGrid.setOnItemClickListener(new MemberItemClickListener(this));

		refreshButton.setOnClickListener(new TalkDetailRefreshClickListener(this));
		
		
		// 编辑群名称 
		findViewById(R.id.edit_name_layout).setOnClickListener(new EditNameClickListener(this));
		
		quitButton.setOnClickListener(new JoinLeaveClickListener(this));

		rootView.setOnClickListener(new RootViewClickListener(this));
		findViewById(R.id.display_mode_row).setOnClickListener(new DisplayTypeClickListener(this));
		topRow.setOnClickListener(new IntroduceClickListener(this));
		// 重新装载数据
		new LoadTalkTask().execute();
		saveTalkSetting(targetId,"setting");//讨论设置
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		// Swaps in an empty layout so this screen's view hierarchy is detached before the
		// superclass teardown.
		setContentView(R.layout.empty_layout);
		super.onDestroy();
	}

	/**
	 * Shows the progress view, then sends a ChatParticipantRequest for this talk and customer in
	 * text mode 0. The customer id and grid position go along to ParticipantRequestCallback.
	 */
	static void submitParticipantRequest(TalkDetailActivity activity, String customerId, int position)
			throws ParseException {
		activity.loadingView.setVisibility(View.VISIBLE);
		ChatParticipantRequest request = new ChatParticipantRequest(activity.targetId, customerId);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
				new ParticipantRequestCallback(activity, customerId, position));
	}

	/**
	 * Picks the grid's slot count, then removes up to two trailing placeholder members with custId
	 * 0 from allMembers itself. It fills visibleMembers and posts message 8 carrying "show" when
	 * more members are hidden. Example: an owner with type 2 and 15 real members gets limit 12,
	 * then 11, then 10, so 10 are shown and the message says "show".
	 */
	static void showMembers(TalkDetailActivity owner) {
		// A null list skips everything, so no message 8 is sent.
		if (owner.allMembers != null) {
			Message msg = owner.messageHandler.obtainMessage();
			msg.what = 8;
			int limit = 12;
			int total = 0;
			total = owner.allMembers.size();

			// The two checks stack, giving 10 for an owner with type 2, 11 for a non-owner with
			// type 2, and 12 otherwise.
			if(owner.isOwner && owner.memberLimit == 2){
				limit = 11;
			}
			if(owner.memberLimit == 2){
				limit -= 1;
			} 

			// Placeholders are only removed from the tail, and at most two per call; a custId-0
			// entry earlier in the list stays.
			for (int i = 0; i < 2; i++) {
				if (total > 0
						&& owner.allMembers
								.get(total - 1).custId == 0) {
					owner.allMembers.remove(total - 1);
					total--;
				} else {
					break;
				}
			}				
			
			if(!owner.showAllMembers){ 
				owner.visibleMembers.clear();

				for (int i = 0; i < total; i++) {
					owner.visibleMembers.add(owner.allMembers.get(i));
					// Stops after limit entries, so visibleMembers holds min(total, limit)
					// members.
					if (i == limit - 1){ 
						break;
					} 
				}

				// "show" needs both a full slice and at least one member beyond it; exactly limit
				// members gives "gone".
				if (owner.visibleMembers.size ()== limit && total > limit ) {
					msg.obj = "show"; 
				} else { 
					msg.obj = "gone"; 
				}
			} else { 
				msg.obj = "gone"; 
			}
			// A null adapter is rebuilt around whichever list matches the current mode. Request
			// code 3 nulls it on purpose to force this path.
			if (owner.memberAdapter == null) { 
				if(owner.showAllMembers){
					owner.memberAdapter = new GroupParticipantAdapter(owner,
							owner.allMembers,
							owner.isOwner, owner.memberLimit);
				}else{
					owner.memberAdapter = new GroupParticipantAdapter(owner,
							owner.visibleMembers,
							owner.isOwner, owner.memberLimit);
				}
				owner.membersGrid.setAdapter(owner.memberAdapter);
			} else {
				// When the collapsed slice is not full, allMembers holds the same members, so
				// passing it shows the same set.
				if(!owner.showAllMembers && owner.visibleMembers.size() ==limit){
					owner.memberAdapter.updateParticipants(owner.visibleMembers);
				}else{
					owner.memberAdapter.updateParticipants(owner.allMembers);
				}

			}
			// Sent after the adapter is updated, so the handler sees the grid already filled.
			owner.messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs loadTalkData off the main thread and applies the result in onPostExecute. Exceptions
	 * are printed and swallowed, so onPostExecute still runs and relies on its own groupTalk
	 * checks.
	 */
	final class LoadTalkTask extends
			AsyncTask<Void, Void, Void> {
		private TalkDetailActivity owner = TalkDetailActivity.this;

		@Override
		protected Void doInBackground(Void... params) {
			return loadInBackground();
		}

		private Void loadInBackground() {
				try { 
				    owner.loadTalkData();
				} catch (Exception e) {
					e.printStackTrace();
				} 
		

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
						
			if (owner.isFinishing()) {
				return;
			}
			// A missing record or an id of 0 leaves the toggles at their defaults and the scroll
			// view hidden.
			if(owner.groupTalk == null || owner.groupTalk.id == 0){ 
				return;
			}

			// Copying the stored flags means a later tap on one toggle writes back the other flags
			// unchanged.
			owner.pushMode = owner.groupTalk.pushFlag;
			owner.noticeMode = owner.groupTalk.noticeFlag;
			owner.shieldMode = owner.groupTalk.shieldFlag;
			// The notice toggle follows pushFlag, not noticeFlag.
			if(owner.groupTalk.pushFlag != 1){
				owner.noticeOn = false;
 
			}
			int l = owner.groupTalk.noticeFlag;
			// The shield switch shows on exactly when the stored shieldFlag is 1.
			if(owner.groupTalk.shieldFlag != 1){
				owner.shieldOn = false;

			} else {
				owner.shieldOn = true;
			}
            if(owner.noticeOn){
            	owner.noticeToggleButton.setBackgroundResource(R.drawable.group_set_remind_img_on);
            }else{
            	owner.noticeToggleButton.setBackgroundResource(R.drawable.group_set_remind_img_off);
            }
            if(owner.shieldOn){
            	owner.shieldToggleButton.setBackgroundResource(R.drawable.group_set_remind_img_on);
            }else{
            	owner.shieldToggleButton.setBackgroundResource(R.drawable.group_set_remind_img_off);
            } 
            owner.noticeRow.setVisibility(View.VISIBLE);

			// Falls back to a placeholder string when the stored name is empty.
			if (!(owner.groupTalk == null || TextUtils
					.isEmpty(owner.groupTalk.name))) {
				owner.groupNameViewHolder.setText(owner.groupTalk.name);
			} else {
				owner.groupNameViewHolder.setText(R.string.no_discussion_name);
			}
			// Message 1 passes the group's details (JSON) to the handler, which runs on the main thread.
			Message msg = owner.messageHandler.obtainMessage();
			msg.what = 1;
			msg.obj = owner.groupTalk.json;
			owner.messageHandler.sendMessage(msg);

			// Runs after message 1 is queued; the handler processes that message later, on a
			// separate pass through the main loop.
			TalkDetailActivity.showMembers(owner);
			owner.scrollView.setVisibility(View.VISIBLE);
		}
	};



	/**
	 * Runs on the AsyncTask worker thread. It reads both stores and then has the main thread
	 * change clickability on views.
	 */
	public final void loadTalkData() {
		// Replaces the shared groupTalk from the worker thread; the main thread reads it only
		// after onPostExecute starts.
		groupTalk = talkSettingStore.getById(Long.valueOf(targetId));

		// Replaces the allMembers list object, so a list the adapter held from an earlier load is
		// no longer the one showMembers trims.
		allMembers = talkCustDao.getParticipants(Long.valueOf(
				targetId).longValue());
		
		if(this.groupTalk != null){
			// Ownership comes from isOwner == 1. memberLimit copies groupTalk.type, and
			// showMembers compares that against 2.
			this.isOwner = (this.groupTalk.isOwner == 1);
			this.memberLimit = this.groupTalk.type; 
		}

		// Non-owners cannot open the notice editor, the shield row or the avatar picker. isOwner
		// keeps its false default when groupTalk is null. The views are changed on the main thread.
		if(!this.isOwner){ 
			runOnUiThread(new Runnable() {
				public void run() {
					noticeRow.setClickable(false);
					shieldRow.setClickable(false);
					avatarView.setClickable(false);
				}
			});
		}
	}
	/**
	 * Each toggle flips its state and icon, then persists all three modes at once. The notice
	 * toggle sets noticeMode and pushMode to the same value; the shield toggle changes only
	 * shieldMode.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shield_topmsg://置顶设置 
			if (noticeOn) {
				this.pushMode= 0;
				noticeMode = 0;
				int tem=R.drawable.group_set_remind_img_off;
				this.noticeToggleButton.setBackgroundResource(tem);//推送无
				noticeOn = false;
			} else { 
				this.noticeOn = true;
				int tem=R.drawable.group_set_remind_img_on;
				this.noticeToggleButton.setBackgroundResource(tem); //推送有
				this.noticeMode = 1;//消息推 
				this.pushMode= 1;
			}
			// All three modes are passed so the flags that were not tapped keep their current
			// values.
			talkSettingStore.updateFlags(Long.valueOf(this.targetId).longValue(), this.noticeMode,
					 this.pushMode, shieldMode);
			break;
		case R.id.img_set_remind:
			if (shieldOn) {
				this.shieldMode = 0;
				int backgroundId=R.drawable.group_set_remind_img_off;
				this.shieldToggleButton.setBackgroundResource(backgroundId);
				shieldOn = false;
			} else {
				this.shieldMode= 1;
				int backgroundId=R.drawable.group_set_remind_img_on;
				this.shieldOn = true; 
				this.shieldToggleButton.setBackgroundResource(backgroundId);
			}
			talkSettingStore.updateFlags(Long.valueOf(this.targetId).longValue(), this.noticeMode,
					 this.pushMode, shieldMode);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the progress view and sends the "setting" request again.
	 */
	static void reloadTalkSetting(TalkDetailActivity activity) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.saveTalkSetting(activity.targetId, "setting");
	}

	/**
	 * Asks before disbanding the group; the confirm button sends the delete request.
	 */
	final void disbandGroup() {
		// Passes quitButton as the clicked view to a fresh RootViewClickListener.
		new RootViewClickListener(this).onClick(quitButton);
	}

	/**
	 * Sends the current user's cust id, the discussion id and the request type in the background.
	 * TalkSettingCallback receives the reply.
	 */
	private void saveTalkSetting(final String discussId, final String type) {
		TalkSettingCallback asked=new TalkSettingCallback(this);
		JingYingHuiApplication.getInstance().sendInBackground(JingYingHuiApplication.appPrefs.getCustId(),
				discussId, type, asked);
	}

	/**
	 * chatType 2 deletes every message for the chat id; other types delete the conversation
	 * between the current user and the target. isFromServer true removes the top-message row;
	 * false keeps it but blanks content and resets msgcount to "0". Both broadcasts go out on
	 * every path.
	 */
	public final void clearChatHistory(boolean isFromServer) { 
		if(chatType == 2){
			talkClearer.deleteByChatId(Long.valueOf(targetId).longValue());
		} else { 
			talkClearer.deleteConversation(Long.valueOf(JingYingHuiApplication.appPrefs.getCustId()).longValue(),
					Long.valueOf(targetId).longValue());
		}

		if(isFromServer){
			talkDataStore.deleteTopMsg(
					Long.valueOf(targetId),
				
						Integer.valueOf(chatType));
		} else {
			talkDataStore.updateColumn(
					Long.valueOf(targetId).longValue(),
				
						chatType, "content", ""); // 更新多行
			talkDataStore.updateColumn(
					Long.valueOf(targetId).longValue(),
				
						chatType, "msgcount", "0"); // 更新多行
		}

		Intent intent = new Intent(
				"com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION");
		TalkDetailActivity.this.sendBroadcast(intent);

		Intent intentPersonal = new Intent();
		intentPersonal
				.setAction("com.zendatec.jingyinghui.message.CLEAR_PERSONL_TALK_MSG_ACTION");
		TalkDetailActivity.this.sendBroadcast(intentPersonal);
	}

	static void requestAdminUpdate(TalkDetailActivity activity, String customerIds)
			throws ParseException {
		activity.updateAdminCustomer(customerIds);
	}
	
	/**
	 * Shows the progress view and sends a ChatMembershipRequest for the given customer ids and
	 * this talk; AdminUpdateCallback handles the reply.
	 */
	private void updateAdminCustomer(String customerIds)
			throws ParseException {
		loadingView.setVisibility(View.VISIBLE);
		ChatMembershipRequest request = new ChatMembershipRequest(customerIds,targetId);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new AdminUpdateCallback(this));
	}

	/**
	 * Uses the int constructor, so an id above Integer.MAX_VALUE throws NumberFormatException even
	 * though Long parsing elsewhere accepts it.
	 */
	static void sendMembershipRequest(TalkDetailActivity activity) {
		activity.loadingView.setVisibility(View.VISIBLE);
		ChatMembershipRequest request = new ChatMembershipRequest(Integer.valueOf(activity.targetId).intValue());
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
				new MembershipRequestCallback(activity));
	}

	/**
	 * Asks the camera screen for one 960x960 size under "size". The result comes back as request
	 * 110 with "big_pic_filename".
	 */
	static void openCamera(TalkDetailActivity activity) {
		Intent intent = new Intent(activity, CameraActivity.class);
		ArrayList<Size> sizes = new ArrayList<Size>();
		sizes.add(new Size(960, 960, ""));
		Bundle bundle = new Bundle();
		bundle.putSerializable("size", sizes);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 110);
	}

	/**
	 * Limits the picker to one image with none preselected. The result comes back as request 111
	 * under "gl_arr".
	 */
	static void openPhotoPicker(TalkDetailActivity activity) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra("selected_count", 0);
		intent.putExtra("max_select_count", 1);
		activity.startActivityForResult(intent, 111);
	}

	/**
	 * One crop-capable app in the chooser; its intent is a copy of the crop intent pinned to that
	 * app's component.
	 */
	public final class CropAppItem {
		public CharSequence label;
		public Drawable icon;
		public Intent intent;
	}

	/**
	 * Fills each chooser row with the app's icon and label, reusing convertView when one is given.
	 */
	final class CropAppAdapter extends ArrayAdapter<CropAppItem> {


		private LayoutInflater inflater;
		private ArrayList<CropAppItem> items;

		public CropAppAdapter(Context context,
				ArrayList<CropAppItem> objects) {
			super(context, R.layout.crop_app_item, objects);
			items = objects;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.crop_app_item, null);
			}
			CropAppItem item = items.get(position);
			if (item != null) {
				ImageView iconView = (ImageView) view.findViewById(R.id.crop_app_icon);
				iconView.setImageDrawable(item.icon);

				TextView labelView = (TextView) view.findViewById(R.id.crop_app_label);
				labelView.setText(item.label);
			} else {
				view = null;
			}
			return view;
		}
	};
	/**
	 * Offers pick-photo and take-photo entries, both with value -1; AvatarSourceChoiceListener
	 * acts on the chosen entry.
	 */
	protected final void showAvatarSourceDialog() {

		ArrayList<StringIntPair> list = new ArrayList<StringIntPair>();			
		list.add(new StringIntPair(getString(R.string.action_pick_photo), -1));
		list.add(new StringIntPair(getString(R.string.action_take_photo), -1));
		
		ChoiceDialog.show(this, -1, list,
				new AvatarSourceChoiceListener(this));		
	}
	/**
	 * Looks up every activity that handles the CROP action for images. With none it shows a toast;
	 * with one it launches that app directly for request 112; with several it lists them in a
	 * dialog. The output goes to tmp_avatar.jpg on external storage as a 640x640 square JPEG.
	 */
	private void cropImage() {
		ArrayList<CropAppItem> cropOptions = new ArrayList<CropAppItem>();
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				cropIntent, 0);
		int size = list.size();

		if (size == 0) {
			JingYingHuiApplication
					.showToast(getResources().getString(R.string.nothing_to_crop));
		} else {
			File newFile = new File(Environment.getExternalStorageDirectory(),
					"tmp_avatar.jpg");
			cropOutputUri = Uri.fromFile(newFile);

			// setData runs after setType and replaces the type set earlier, so the intent carries
			// the source URI without an explicit MIME type.
			cropIntent.setData(sourceUri);

			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("outputX", MAX_LENGTH);
			cropIntent.putExtra("outputY", MAX_LENGTH);
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("scaleUpIfNeeded", true);
			// The cropped bitmap is not returned in the result intent; request 112 reads it from
			// cropOutputUri instead.
			cropIntent.putExtra("return-data", false);
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
			cropIntent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());

			if (size == 1) {
				Intent intent = new Intent(cropIntent);
				ResolveInfo res = list.get(0);

				intent.setComponent(new ComponentName(
						res.activityInfo.packageName, res.activityInfo.name));

				startActivityForResult(intent, 112);
			} else {
				for (ResolveInfo res : list) {
					final CropAppItem item = new CropAppItem();
					item.label = getPackageManager().getApplicationLabel(
						res.activityInfo.applicationInfo);
					item.icon = getPackageManager().getApplicationIcon(
							res.activityInfo.applicationInfo);
					item.intent = new Intent(cropIntent);
					item.intent.setComponent(new ComponentName(
							res.activityInfo.packageName, res.activityInfo.name));
					cropOptions.add(item);
				}

				final CropAppAdapter adapter = new CropAppAdapter(
						getApplicationContext(), cropOptions);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.choose_crop_app));
				builder.setAdapter(adapter,
						new CropAppChoiceListener(
								this,
								cropOptions));

				AlertDialog alert = builder.create();

				alert.show();
			}
		}
	}
	/**
	 * Returns null on any exception, which makes request 112 stop without uploading.
	 */
	private Bitmap readBitmapFromUri(Uri uri) {
		Bitmap bmp = null;

		try {
			bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bmp;
	}
	/**
	 * Codes 2, 3, 5 and 6 need RESULT_OK. resultCode 10 is handled for any request, and codes 110
	 * to 113 are checked for any result code, relying on data being non-null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
								
				groupTalk = talkSettingStore.getById(Long.valueOf(targetId));


				groupNameViewHolder.setText(groupTalk.name);
			} else if (requestCode == 3) {
				// Code 3 evicts the cached avatar images and drops the adapter so showMembers
				// rebuilds it. It then empties the member list and re-sends the "setting" request.
				clearCachedTalk();
				if (memberAdapter != null) {
					memberAdapter = null;
				}

				if (allMembers != null) {
					allMembers.clear();
				}

				loadingView.setVisibility(View.VISIBLE);

				saveTalkSetting(targetId,
						"setting");
			} else if (requestCode == 5) {
				String editContent = data.getStringExtra("value");
				noticeText.setText(editContent);

			} else if (requestCode == 6) {
				String customerId = data.getStringExtra("cust_id");
				
				try {
					if (!TextUtils.isEmpty(customerId)) {
						// A non-empty cust id triggers the admin update and then the same clear
						// broadcast that clearChatHistory sends.
						updateAdminCustomer(customerId);

						Intent intent = new Intent();
						intent.setAction("com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION");
						this.sendBroadcast(intent);
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} 
		/**设置讨论的消息类型
		 * 
		 */
		if(resultCode==10){
			// Display id 1 shows everything and 2 shows topics only; any other value leaves the
			// label unchanged.
			displayId=data.getIntExtra("display_id", 1);
			if (displayId==1) {
				displayModeText.setText(R.string.talk_display_mode_all);//设置讨论 主题普通格式
			}else if (displayId==2) {
				displayModeText.setText(R.string.talk_display_mode_just_topic);
			}

		}

		if(requestCode == 111){
			if (data != null) {
				// Each selected path overwrites sourceUri and starts a crop. The picker is capped
				// at one selection, so one crop is normally launched.
				ArrayList<PhotoItem> multiSelects = (ArrayList) data.getSerializableExtra("gl_arr");
				if (multiSelects.size()>0) {
					for (int i = 0; i < multiSelects.size(); i++) {
						String tmp_path = multiSelects.get(i).getPath();
						sourceUri = Uri.fromFile(new File(tmp_path));
						cropImage();
					}
				}
			}
		}else if (requestCode == 110) {
			if (data != null) {
				String picPath = data.getStringExtra("big_pic_filename");
				sourceUri = Uri.fromFile(new File(picPath));
				cropImage();
			}
		}else if (requestCode == 112) {

			// The check needs a non-null extras bundle even though the bitmap itself is read from
			// cropOutputUri.
			if (data != null && data.getExtras() != null) {
				Bitmap bitmap = readBitmapFromUri(cropOutputUri);
				if (null == bitmap) {
					return;
				}
				int w = bitmap.getWidth();

				int h = bitmap.getHeight();

				// Scales the longest side down to 640 and keeps the aspect ratio: a 1280x960 crop
				// gives r = 2.0 and 640x480. Images within 640 on both sides are left as they are.
				if (MAX_LENGTH < w || MAX_LENGTH < h) {
					float r = Math.max(w, h) / (float) MAX_LENGTH;

					int newW = (int) (w / r);

					int newH = (int) (h / r);

					bitmap = Bitmap.createScaledBitmap(bitmap, newW, newH,
							true);
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				// JPEG quality 90; the bytes below are what gets uploaded.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);

				byte[] bytes = bos.toByteArray();

				loadingView.setVisibility(View.VISIBLE);
				// setAvatar URL for this chat: formatUrlArgs gets targetId for the {0} slot.
				String base_url = AppUtils.getAuthQuery()
							+ "type=setAvatar&method=zendatec.chat&chat_id={0}";
				String url = AppUtils.formatUrlArgs(base_url,
							new Object[] { targetId });
				// Constructs the uploader with the bytes, the callback and the URL; no further
				// call is made on it here.
				new ImageUploader (bytes,
						new TalkDetailResponseCallback(this), url);

				// The bytes are already copied into the array, so the bitmap can be recycled.
				if (bitmap != null && !bitmap.isRecycled()) {

					bitmap.recycle();

				}
			}
		}else if (requestCode == 113) {

			if (data != null){
				// Stores the returned admin id list; nothing is stored when data is null.
				adminCustIds = data.getStringExtra("admin_cust_ids");
			}
		}
	}
	/**
	 * Evicts the three avatar URLs built for this target from the disk cache. It then reloads the
	 * "l4" URL into avatarView with true and sets JingYingHuiApplication.enabledFlag.
	 */
	final void clearCachedTalk() {
		String avatarUrl = AppUtils.getAvatarUrl("l4", targetId,
				5);

		String bigUrl = AppUtils.getAvatarUrl("b4", targetId, 5);

		String originUrl = AppUtils.getAvatarUrl("o4", targetId,
				5);

		DiskCacheManager.getInstance().clearEntry(bigUrl);
		DiskCacheManager.getInstance().clearEntry(originUrl);
		DiskCacheManager.getInstance().clearEntry(avatarUrl);

		avatarView.loadUrlInternal(avatarUrl, true);
		JingYingHuiApplication.enabledFlag = true;
	}
}
