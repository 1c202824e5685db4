/*
 * Shows a group's profile to a user who has not joined it. onCreate binds the views, attaches a
 * package listener to each control, shows the progress view and requests the detail through
 * loadTalkDetail, whose reply goes to TalkDetailLoadCallback. The join button leads to joinTalk,
 * which sends a membership request for talkId and reports to JoinTalkCallback.
 * buildParticipantViews combines two shared fields, allParticipants and participantIds, neither of
 * which is filled in this file. It turns them into grid entries with the owner first.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.GroupParticipantAdapter;
import com.zendatec.jingyinghui.request.ChatDetailRequest;
import com.zendatec.jingyinghui.chat.ChatMembershipRequest;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;
import com.zendatec.jingyinghui.widget.MyScrollView;
import com.selrelio.model.GroupTalkParticipant;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 圈子资料（圈子详情）
 */
public class TalkDetailNotJoinActivity extends SlideActivity {
	private TextView titleView;
	
	private View headerView, joinContainer;
	View emptyView, bottomBar, loadingView;
	
	private ImageButton closeButton;
	
	// 圈子群头像
	MaskImageView groupAvatar;
	
	// 创建人头像
	MaskImageView ownerAvatar;
	private View avatarContainer;
	
	// 姓名、描述、子标题、创建日期、创建人昵称
	TextView nameView, descriptionView, subtitleView, createTimeView, ownerNameView;
	
	// 最大成员数，已加入成员数
	int maxMembers, memberCount;
	
	// 成员列表
	GridView participantGrid;
	
	// 成员适配器
	GroupParticipantAdapter participantAdapter;
	
	// 邀请好友、加入圈子按钮
	Button inviteButton, joinButton;
	
	// 圈子id
	String talkId;
	String participantIds;
	
	// 圈子群名称
	String groupName;

	/**
	 * Static setter for joinRequested, which starts false and is set to true only here within this
	 * file.
	 */
	static void markJoinRequested(TalkDetailNotJoinActivity activity) {
		activity.joinRequested = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupchat_details_controlerless);
		// 压入任务栈
		JingYingHuiApplication.addActivity(this);
		
		joinButton =(Button)findViewById(R.id.old_joingroup_button);
		// 获取talkId
		this.talkId = getIntent().getStringExtra("to_id");
		
		this.fromSource = getIntent().getStringExtra("from");
		// 滚动控件
		this.scrollView = (MyScrollView)findViewById(R.id.scrollview);
		// The scroll content starts hidden, while the progress view made visible at the end of
		// onCreate covers the screen during the first load.
		this.scrollView.setVisibility(View.GONE);
		
		// 群头像控件
		this.groupAvatar = (MaskImageView)findViewById(R.id.chatroom_avatar);
		// 圈子信息栏
		this.headerView = findViewById(R.id.mychatroominformation_view);
		// 创建者头像栏
		this.avatarContainer = findViewById(R.id.avatar_container);
		// 创建者姓名
		this.ownerNameView = (TextView)findViewById(R.id.owner_name);
		// 创建者头像
		this.ownerAvatar = (MaskImageView)findViewById(R.id.owner_avatar);
		// 创建日期
		this.createTimeView = (TextView)findViewById(R.id.createdate);
		// 群描述
		this.descriptionView = (TextView)findViewById(R.id.description);
		
		// 标题
		this.titleView = (TextView)findViewById(R.id.header_title);
		// 成员列表
		this.participantGrid = (GridView)findViewById(R.id.gridview);
		// 姓名
		this.nameView = (TextView)findViewById(R.id.participant_name);
		// 子标题
		this.subtitleView = (TextView)findViewById(R.id.participant_subtitle);
		// 邀请按钮
		this.inviteButton = (Button)findViewById(R.id.invite_button);
		// 等待栏
		this.progressView =  findViewById(R.id.progressbar);
		// 加载栏
		this.loadingView =  findViewById(R.id.loading_bar);
		// 加入栏
		this.joinContainer = findViewById(R.id.join_container);
		
		// 底部友情提醒栏
		this.bottomBar = findViewById(R.id.bottom_bar);
		// 关闭底部友情提醒栏按钮
		this.closeButton = (ImageButton)findViewById(R.id.close_buttn);
		// 无群成员时提醒栏
		this.emptyView = findViewById(R.id.no_member_tip);
		
		// 加入圈子
		this.joinButton.setText(R.string.add_the_chat);
		this.joinButton.setVisibility(View.VISIBLE);
		this.joinButton.setOnClickListener(new NotJoinAdapterClickListener(this));
		
		// 打开圈子管理
		this.avatarContainer.setOnClickListener(new OpenGroupManagerListener(this));
		// 滚动监听
		this.scrollView.setOnScrollListener(new ScrollChangeListener(this));
		
		// 打开写圈子简介
		this.findViewById(R.id.write_intro).setOnClickListener(new OpenPersonIntroduceListener(this));
		// 关闭圈子资料
		findViewById(R.id.back).setOnClickListener(new FinishActivityListener(this));
		// 设置标题
		this.titleView.setText(R.string.group_detail_title);
		// 展开/隐藏圈子说明
		this.headerView.setOnClickListener(new OpenProfileListener(this));
		
		// 空触摸处理
		this.progressView.setOnTouchListener(new NoOpTouchListener());

		this.joinContainer.setOnClickListener(new RefreshClickListener(this));
		this.closeButton.setOnClickListener(new RetryLoadListener(this));
		this.participantGrid.setOnItemClickListener(new ParticipantItemClickListener(this));
		this.inviteButton.setOnClickListener(new TalkDetailNotJoinRefreshListener(this));
		
		// 显示加载
        this.progressView.setVisibility(View.VISIBLE);
		// 加载圈子资料
		this.loadTalkDetail(talkId,fromSource);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		
		setContentView(R.layout.chatlistroom_activity);
		
		// 移除任务栈
		JingYingHuiApplication.removeActivity(this);
	}

	// 显示加载栏并按圈子id发送加入圈子请求
	static void joinTalk(TalkDetailNotJoinActivity activity) {
		// The loading bar is shown before the request is built; Integer.valueOf throws
		// NumberFormatException if talkId is not an int, for example "12a", and then no request is
		// sent.
		activity.loadingView.setVisibility(View.VISIBLE);
		ChatMembershipRequest joinReq = new ChatMembershipRequest(Integer.valueOf(activity.talkId).intValue());
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(joinReq).setMode(0), new JoinTalkCallback(activity));
	}

	/**
	 * Field initializers run when the activity is constructed, so this handler exists before
	 * onCreate starts the first detail request.
	 */
	public Handler detailHandler = new TalkDetailNotJoinHandler(this);
	Timer refreshTimer;
	int pageIndex;
	String fromSource;
	MyScrollView scrollView;
	/**
	 * Both lists start empty; buildParticipantViews reads only allParticipants.
	 */
	ArrayList<GroupTalkParticipant> participants = new ArrayList<GroupTalkParticipant>();
	ArrayList<GroupTalkParticipant> allParticipants = new ArrayList<GroupTalkParticipant>();
	View progressView;
	/**
	 * Starts at -1, below any valid list index.
	 */
	int selectedIndex = -1;
	boolean joinRequested = false;

	public final void loadTalkDetail(String talkId,String pageflag_from) {
		// This local pageIndex shadows the field of the same name, so the detail is always
		// requested for page 0 and the field is left untouched.
		long pageIndex = 0;
		ChatDetailRequest detailRequest = new ChatDetailRequest(talkId,pageflag_from, pageIndex);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(detailRequest).setMode(2), new TalkDetailLoadCallback(this));
	}

	// 按participantIds中的顺序整理成员：第一个id为圈主（放在首位），其余为普通成员
	static ArrayList buildParticipantViews(TalkDetailNotJoinActivity activity) {
		ArrayList<GroupTalkCustView> list = new ArrayList<GroupTalkCustView>();
		String[] ids;
		// indexOf(",") > 0 needs a comma after the first character; a string such as ",5" has its
		// comma at index 0 and is kept whole as one id. participantIds must not be null here, or
		// indexOf throws.
		if (activity.participantIds.indexOf(",") > 0) {
			ids = activity.participantIds.split(",");
		} else {
			ids = new String[]{activity.participantIds};
		}
		// These stay "" and 0 if no participant matches the first id, and the owner entry is still
		// added with those values.
		String ownerName = "";
		long ownerId = 0L;
		int size = activity.allParticipants.size();
		// Members are added in the order of allParticipants, not of ids. Example: ids "7,3,9" and
		// participants with custIds 9, 7, 3 give members 9 then 3, and after the owner insert the
		// list is 7, 9, 3.
		for (int i = 0; i < size; i++) {
			GroupTalkParticipant participant = activity.allParticipants.get(i);
			for (int index = 0; index < ids.length; index++) {
				// custId is compared as text, so an id written as "07" or " 7" never matches
				// custId 7.
				if (!ids[index].equals(participant.custId + "")) {
					continue;
				}
				if (index == 0) {
					ownerId = participant.custId;
					ownerName = participant.name;
				} else {
					GroupTalkCustView view = new GroupTalkCustView();
					view.custId = participant.custId;
					view.name = participant.name;
					view.type = 1;
					list.add(view);
				}
				// The break stops the search at the first matching id, so each participant is
				// placed at most once.
				break;
			}
		}
		GroupTalkCustView owner = new GroupTalkCustView();
		owner.custId = ownerId;
		owner.type = 2;
		owner.name = ownerName;
		// Inserting at index 0 keeps the owner entry (type 2) ahead of the members (type 1), so
		// the returned list always has at least one entry.
		list.add(0, owner);
		return list;
	}

	int loadCount = 0;
}
