/*
 * Runs one chat screen, either a private chat (chatType 1) or a group chat (chatType 2),
 * identified by chatId from the intent extras. onCreate binds the views and listeners, then calls
 * initChat, which resets per-chat state, restores a saved draft and loads the first page of
 * messages. loadMessages prepends older pages of 10 from MessageDao. Pushed broadcasts reach
 * MsgReceiver, which hands them to uiHandler under distinct message codes. Outgoing messages go
 * through sendMessage, which fills in sender and target fields, uploads media first when needed,
 * and saves the message on SendMessageThread; that thread reports back to uiHandler with code 12.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.media.AudioRecorder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.PushServiceConnector;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.adapter.ChatMessageAdapter;
import com.zendatec.jingyinghui.adapter.emoji.EmojiAdapter;
import com.zendatec.jingyinghui.adapter.emoji.GifAdapter;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.data.CurrentUser;
import com.zendatec.jingyinghui.database.GroupTalkCustDao;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.entities.SendFile;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.chat.ChatFileUploader;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;
import com.zendatec.jingyinghui.protocol.ProtocolVersion;
import com.zendatec.jingyinghui.view.entity.SquareMessageItem;
import com.zendatec.jingyinghui.views.PictureShowActivity;
import com.zendatec.jingyinghui.widget.BlockingListView;
import com.zendatec.jingyinghui.widget.MessageDialog;
import com.selrelio.model.ChatPage;
import com.selrelio.model.GroupTalk;
import com.selrelio.model.GroupTalkParticipant;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * chatId is parsed with Long.valueOf in most methods, so it must hold a numeric string before any
 * of them run; initChat sets it from the intent, and loadGroupInfo may rewrite it from the stored
 * group.
 */
@SuppressLint("DefaultLocale") public class MessageListActivity extends SlideActivity {
	/**
	 * Reset to 0 by initChat and then read from the "chatType" extra; loadMessages and
	 * openPictureViewer load nothing for values other than 1 and 2.
	 */
	public int chatType = 0;
	
	static final int[] emojiIcons = { R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5 };

	/**
	 * The adapter receives this list, and loadMessages blocks its layout while rows are prepended.
	 */
	public BlockingListView chatList;
	EditText inputEdit;
	Button sendButton, galleryButton, cameraButton, emojiToggle, fileButton;
	ImageView voiceToggle;
	Button recordButton;
	Button memberButton;

	View toolsView;
	View emojiView;
	RelativeLayout recordingLayout;
	private RelativeLayout emojiTab;
	private RelativeLayout stickerTab;
	private RelativeLayout photoTab;
	private RelativeLayout extraTab;
	private LinearLayout dotsLayout;
	ImageView recordingIcon;
	TextView recordTipView;
	TextView hintView;
	private TextView nameView;
	

	private ResizeLayout resizeLayout;

	/**
	 * Set to this in onCreate and passed to the adapter and to intents, so it is null until
	 * onCreate runs.
	 */
	MessageListActivity self;
	View textArea, recordArea, panelView;
	private ViewPager emojiPager;
	private ViewPager gifPager;
	private EmojiAdapter emojiAdapter;
	private GifAdapter gifAdapter;

	InputMethodManager inputManager;

	/**
	 * Holds the message from the "forwardMsg" extra while the confirm dialog built in initChat is
	 * open; ResendDialogListener receives this activity.
	 */
	public EliteMsg forwardMsg;

	private MsgReceiver msgReceiver;
	private TextView headerTitle;
	/**
	 * Starts at 0; applyKeyboardHeight copies it into the panel height, so applying it before it
	 * is set gives the panel no height.
	 */
	int keyboardHeight = 0;
	
	/**
	 * The keyboard is hidden at once, and PanelRestoreRunnable runs 300 ms later on the looper of
	 * the calling thread, because a no-argument Handler binds to the current looper.
	 */
	public final void hideKeyboardDelayed() {
		final int DELAY_MILLIS = 300;
		inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		(new Handler()).postDelayed(new PanelRestoreRunnable(this), DELAY_MILLIS);
	}
	
	@Override
	public void onBackPressed() {
		// The first back press only closes an open tool or emoji panel and restores the emoji
		// toggle icon; only a back press with the panel gone leaves the screen.
		if (panelView.getVisibility() == View.VISIBLE) {
			panelView.setVisibility(View.GONE);
			emojiToggle.setBackgroundResource(R.drawable.toggle_emoji_normal_selector);
		} else {
			finish();
			super.onBackPressed();
		}
	}
	/**
	 * Set by markVoiceInProgress and cleared in stopRecording.
	 */
	boolean voiceInProgress = false;
	private Button photoPickButton;
	private Button pictureButton;
	private Button locationButton;
	/**
	 * onCreate loads a pattern into this, but initChat clears it to "". loadGroupInfo formats it
	 * with the group's member count as argument {0}.
	 */
	private String bottomHint = "";
	Handler voiceHandler = new Handler();
	private String talkName;
	Runnable hideVoiceTask = new VoiceLevelRunnable(this);
	Handler tickHandler = new Handler();
	/**
	 * Built at construction, so userData.rootPath must already be set when the activity is
	 * instantiated; every recording reuses this single path.
	 */
	final String recordPath = new StringBuilder(String.valueOf(JingYingHuiApplication.userData.rootPath)).append("record.amr").toString();
	/**
	 * recordStartTime, recordEndTime and recordDuration are whole seconds, taken as
	 * currentTimeMillis / 1000.
	 */
	long recordStartTime;
	long recordEndTime;
	long recordDuration;
	Rect visibleRect;
	/**
	 * When this is false at stopRecording, the recording is dropped without sending; stopRecording
	 * sets it back to false every time.
	 */
	boolean recordSending = false;
	
	Runnable recordTickTask = new MessageVoiceRunnable(this);
	/**
	 * Handler fields are built at construction on the main thread, so their messages and runnables
	 * run there even when posted from SendMessageThread.
	 */
	Handler retryHandler = new UnreadCountHandler(this);
	public Handler uiHandler = new MessageDispatchHandler(this);
	/**
	 * Each page is 10 messages; a page that returns fewer than 10 rows marks the history as fully
	 * loaded.
	 */
	private int pageSize = 10;
	/**
	 * Keeps the last loaded page; for a chatType other than 1 or 2 it is not replaced, so the
	 * previous page is reused.
	 */
	private ChatPage pageResult = null;
	String chatId;
	public ChatMessageAdapter chatAdapter;
	boolean isStranger = false;
	int groupType = 0;
	int unreadCount;
	
	GroupTalkDao groupTalkDao = new GroupTalkDao();
	MessageDao messageDao = new MessageDao();
	private TopMsgDao topMsgDao = new TopMsgDao();
	/**
	 * loadMessages replaces this with each page's entity list, so after a load it holds only the
	 * newest page fetched, not the whole conversation.
	 */
	public ArrayList<SquareMessageItem> messageItems = new ArrayList<SquareMessageItem>();
	private PushServiceConnector remoteConnector;
	private String tempPicPath = "";
	private FileHelper mediaHelper = new FileHelper();
	private GroupTalkCustDao participantDao = new GroupTalkCustDao();
	/**
	 * Filled only for group chats; buildAtNames searches message text for "@" plus each
	 * participant's name.
	 */
	private ArrayList<GroupTalkParticipant> participants = new ArrayList<GroupTalkParticipant>();
	boolean loadingFlag = false;
	int firstVisibleIndex = 0;
	int lastVisibleIndex = 0;
	boolean scrollPending = false;
	private String orderNo;
	/**
	 * Draft record written in onPause. initChat reads the saved draft into a local variable of the
	 * same name, so this field only carries what onPause writes.
	 */
	private EliteTopMsg topMsg = new EliteTopMsg();
	boolean loadingMore = true;
	/**
	 * Set false by loadMessages once a page comes back shorter than pageSize.
	 */
	boolean hasMore = true;
	boolean atTop = false;
	/**
	 * Replaced with EmojiHelper's map when the app language code does not start with "zh".
	 */
	HashMap<String, String> emojiMap = new HashMap<String, String>();
	
	private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
	ArrayList<Size> photoSizes = new ArrayList<Size>();

	void markVoiceInProgress() {
		voiceInProgress = true;
	}

	void stopLoadingMore() {
		loadingMore = false;
	}

	/**
	 * INVISIBLE rather than GONE keeps the header row's space, so hiding the bar does not shift
	 * the list.
	 */
	public final void setLoadingVisible(boolean show) {
		loadingMore = show;
		if (!show) {
			loadingBar.setVisibility(View.INVISIBLE);
		} else {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	// Ends a voice recording and sends it when it was long enough
	void stopRecording(String path) {
		loadingFlag = false;
		voiceHandler.removeCallbacks(recordTickTask);
		tickHandler.removeCallbacks(hideVoiceTask);
		recordTipView.setVisibility(View.GONE);
		// Timestamps are in seconds, so the duration is a whole number of seconds.
		recordEndTime = System.currentTimeMillis() / 1000L;
		recordDuration = recordEndTime - recordStartTime;
		recordingLayout.setVisibility(View.GONE);
		// The recorder is stopped before the file is read, so the bytes cover the finished
		// recording.
		AudioRecorder.getInstance().stop();
		voiceInProgress = false;
		if (recordSending) {
			// A duration of 0 or 1 second is rejected; for example, a start at 100 and an end at
			// 101 gives 1 and only shows the "too short" toast.
			if (recordDuration <= 1L) {
				JingYingHuiApplication.showToastById(R.string.voice_too_short);
				recordButton.setEnabled(true);
			} else {
				File file = new File(path);
				byte[] bytes = null;
				// If reading fails, bytes stays null and that null is passed on to sendMessage.
				try {
					bytes = AppUtils.readFileFully(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The recording is copied to its own timestamped file, so the message keeps its
				// audio when the fixed record path is reused by the next recording.
				File voiceFile = FileHelper.createTimedFile("amr");
				AppUtils.copyFile(path, voiceFile.getAbsolutePath());
				EliteMsg msg = new EliteMsg();
				// Category "4" is a voice message; sendMessage sends it to uploadAndSend when its
				// content is empty.
				msg.category = "4";
				msg.filePath = voiceFile.getAbsolutePath();
				// The reported length is capped at 60 seconds; a 75-second recording is sent with
				// durationTime 60, while the audio bytes stay complete.
				if (recordDuration > 60L) {
					recordDuration = 60L;
				}
				msg.durationTime = (int) recordDuration;
				sendMessage(msg, bytes);
				recordButton.setEnabled(true);
			}
		} else {
			recordButton.setEnabled(true);
		}
		recordSending = false;
	}
	
	/**
	 * Resets every per-chat field because onNewIntent reuses this same instance for another chat;
	 * it reads the views, so it runs only after onCreate has bound them.
	 */
	private void initChat() {
		loadingMore = true;
		hasMore = true;
		chatType = 0;
		isStranger = false;
		groupType = 0;
		this.chatId = null;
		loadingFlag = false;
		firstVisibleIndex = 0;
		lastVisibleIndex = 0;
		scrollPending = false;
		bottomHint = "";
		atTop = false;
		
		headerTitle.setText(R.string.chat);
		
		// substring(0, 2) requires a language code of at least two characters.
		if (!JingYingHuiApplication.languageCode.toLowerCase().substring(0, 2).equals("zh")) {
			EmojiHelper e = new EmojiHelper();
			emojiMap = EmojiHelper.getEmojiMap();
		}
		messageItems.clear();
		if (hintView != null) {
			hintView.setText("");
			hintView.setVisibility(View.GONE);
		}

		// load the chat from the intent extras
		Bundle bundle = getIntent().getExtras();
		// The chat type arrives as a string extra; a missing or non-numeric value makes
		// Integer.valueOf throw.
		this.chatType = Integer.valueOf(bundle.getString("chatType"));
		this.chatId = bundle.getString("chat_id");
		this.orderNo = bundle.getString("order_no");
		
		// A non-empty stranger name marks the chat as a stranger chat and skips loadGroupInfo
		// below, so the header keeps the name from the extra.
		if (!TextUtils.isEmpty(bundle.getString("stranger_name"))) {
			isStranger = true;
			talkName = bundle.getString("stranger_name");
			headerTitle.setText(R.string.stranger_chat);
		}
		EliteTopMsg topMsg = topMsgDao.getLastTopMsg(Long.valueOf(chatId).longValue(), chatType);
		// isEditor 1 marks an unsent draft saved by onPause. The text is restored with the cursor
		// at its end, the text area is hidden and the send button is shown.
		if (topMsg.isEditor == 1) {
			inputEdit.setText(topMsg.content);
			inputEdit.requestFocus();
			inputEdit.setSelection(topMsg.content.length());
			textArea.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
		if (chatType == 2) {
			// Group participants are loaded here for @-mention matching in buildAtNames.
			participants = participantDao.getParticipants(Long.valueOf(chatId).longValue());
		}
		if (!isStranger) {
			loadGroupInfo();
		}
		nameView.setText(talkName);
		// The name label is fixed at 200 dp wide, on one line, ellipsized at the end and centred.
		final int DEFALT_LENG = 200;
		int max_len = AppUtils.dipToPixels(this, DEFALT_LENG);
		nameView.setWidth(max_len);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		nameView.setGravity(Gravity.CENTER);
		
		// A pending forward shows a dialog that cannot be cancelled, so only its two buttons close
		// it; setCancelable is applied after show to the dialog the builder created.
		if (bundle.getParcelable("forwardMsg") != null) {
			forwardMsg = (EliteMsg) bundle.getParcelable("forwardMsg");
			MessageDialog.Builder builder = new MessageDialog.Builder(this);
			builder.setTitle(R.string.base_hint);
			builder.setMessage(getResources().getString(R.string.choose_contact));
			builder.setNegativeButton(R.string.cancel, new DismissDialogListener());
			builder.setPositiveButton(R.string.base_ok, new ResendDialogListener(this));
			builder.create().show();
			builder.getDialog().setCancelable(false);
		}
		// A new adapter is built on every init, bound to the current chatId and chatType, so a new
		// intent starts from an empty list.
		this.chatAdapter = new ChatMessageAdapter(this.messageItems, this.chatList, this.inputEdit, this.chatId, this.chatType, this.self);
		this.chatList.setAdapter(this.chatAdapter);
		
		// With the new adapter empty, this loads the newest page at offset 0.
		loadMessages();
		
		// An order number extra sends a category "38" message once; onCreate drops the extra on
		// recreation so it is not sent twice.
		if (!TextUtils.isEmpty(orderNo)) {
			EliteMsg msg = new EliteMsg();
			msg.content = orderNo;
			msg.category = "38";
			sendMessage(msg, null);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		self = this;
		
		remoteConnector = new PushServiceConnector(this.getApplicationContext());
		// Begins the push-service connection as attempt 1; checkServiceConnection schedules any
		// retries.
		checkServiceConnection(1);
		
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		  
		// Registered with the application here and removed again in onDestroy.
		JingYingHuiApplication.addActivity(this);

		resizeLayout = (ResizeLayout) findViewById(R.id.resize_layout);
		resizeLayout.setResizeListener(keyboardListener);
		hintView = (TextView) findViewById(R.id.bottom_hint);
		
		memberButton = (Button) findViewById(R.id.member_btn);
		bottomHint = getResources().getString(R.string.chatlist_count_bottom_hint);	
		recordTipView = (TextView) findViewById(R.id.record_tip);
		nameView = (TextView) findViewById(R.id.talk_name);
		headerTitle = (TextView) findViewById(R.id.chat_title);
		
		chatList = (BlockingListView) findViewById(R.id.listview);
		inputEdit = (EditText) findViewById(R.id.input_message);
		voiceToggle = (ImageView) findViewById(R.id.btn_show_audio);
		sendButton = (Button) findViewById(R.id.send);
		recordButton = (Button) findViewById(R.id.askquestion2_bt);
		recordArea = findViewById(R.id.ask_audio_layout);
		textArea = findViewById(R.id.input_layout);
		panelView = findViewById(R.id.tool_layout);
		emojiPager = (ViewPager) findViewById(R.id.chat_emoji_view_pager);
		gifPager = (ViewPager) findViewById(R.id.chat_gif_view_pager);
		emojiTab = (RelativeLayout) findViewById(R.id.emoji_emoji);
		stickerTab = (RelativeLayout) findViewById(R.id.emoji_sticker);
		photoTab = (RelativeLayout) findViewById(R.id.emoji_photo_web);
		extraTab = (RelativeLayout) findViewById(R.id.emoji_extra);
		cameraButton = (Button) findViewById(R.id.take_photo);
		galleryButton = (Button) findViewById(R.id.show_all_photos);
		emojiToggle = (Button) findViewById(R.id.btn_show_emoji);
		fileButton = (Button) findViewById(R.id.bt_takefile);
		photoPickButton = (Button) findViewById(R.id.bt_photo_pick);
		pictureButton = (Button) findViewById(R.id.bt_picture);
		locationButton = (Button) findViewById(R.id.bt_location);
		toolsView = findViewById(R.id.tool_layout_1);
		emojiView = findViewById(R.id.chat_emoji_view);
		dotsLayout = (LinearLayout) findViewById(R.id.chat_emoji_view_dots_layout);
		recordingIcon = (ImageView) findViewById(R.id.recording_volume);
		recordingLayout = (RelativeLayout) findViewById(R.id.recording_layout);
		// Starting state: the recording overlay is hidden, the tool grid is shown and the emoji
		// view is hidden.
		recordingLayout.setVisibility(View.GONE);
		toolsView.setVisibility(View.VISIBLE);
		emojiView.setVisibility(View.GONE);

		// The loading bar is added as a list header, so list position 0 is that header and not a
		// message.
		LinearLayout loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading_progress, null);
		loadingBar = (ProgressBar) loadingLayout.findViewById(R.id.chat_list_loading_progress_bar);
		chatList.addHeaderView(loadingLayout);
		memberButton.setOnClickListener(new NewFriendsClickListener(this));
		headerTitle.setOnClickListener(new ChatTitleClickListener(this));
		findViewById(R.id.header_bar).setOnClickListener(new ChatBarClickListener(this));
		voiceToggle.setOnClickListener(new TogglePanelListener(this));
		// textArea and emojiToggle share one listener instance.
		textArea.setOnClickListener(sharedClickListener);
		cameraButton.setOnClickListener(new OpenCameraClickListener(this));
		galleryButton.setOnClickListener(new OpenPhotoClickListener(this));
		sendButton.setOnClickListener(new MessageSendClickListener(this));
		emojiToggle.setOnClickListener(sharedClickListener);
		fileButton.setOnClickListener(new SendFileClickListener(this));
		photoPickButton.setOnClickListener(new SendAssistantFeeClickListener(this));
		pictureButton.setOnClickListener(new RedPacketClickListener(this));
		locationButton.setOnClickListener(new LocationReportClickListener(this));
		emojiTab.setOnClickListener(new PageZeroClickListener(this));
		stickerTab.setOnClickListener(new PageOneClickListener(this));
		photoTab.setOnClickListener(new PageTwoClickListener(this));
		extraTab.setOnClickListener(new PageThreeClickListener(this));

		this.emojiAdapter = new EmojiAdapter(this, new EmojiSelectListener(this));
		this.emojiPager.setAdapter(this.emojiAdapter);
		this.emojiPager.setOnPageChangeListener(new MessagePageChangeListener(this));
		// Opens the emoji tab and builds its page dots.
		this.selectTab(0);
		this.recordButton.setOnTouchListener(new VoiceTouchListener(this));
		
		inputEdit.setOnTouchListener(new VoiceStopTouchListener(this));
		inputEdit.addTextChangedListener(new ChatInputWatcher(this));
		
		chatList.setOnScrollListener(new MessageListScrollListener(this));
		chatList.setOnTouchListener(new HideEmojiTouchListener(this));
		hintView.setOnClickListener(new ActionClickListener(this));
		// A screen that Android recreates (a rotation) has already sent its order card and offered
		// its forward.
		if (savedInstanceState != null) {
			// Removing the extras before initChat keeps it from sending the order card again and
			// from reopening the forward dialog.
			getIntent().removeExtra("order_no");
			getIntent().removeExtra("forwardMsg");
		}
		initChat();
	}
	/**
	 * Field initializers run at construction, before onCreate, so this listener and
	 * sharedClickListener exist when onCreate registers them even though they are declared below
	 * it.
	 */
	private ResizeLayout.ResizeListener keyboardListener = new ResizeLayout.ResizeListener(this);
	

	private final View.OnClickListener sharedClickListener = new ToolbarClickListener(this);
	private ProgressBar loadingBar;

	// Retries the push service connection a few times while it is still connecting
	void checkServiceConnection(int attempt) {
		// States 1 and 2 post a MessageSendRunnable carrying the state and attempt after 200 ms,
		// but only while attempt is below 5; any other state ends the checks.
		int state = remoteConnector.connectService(this);
		switch (state) {
		case 1:
		case 2:
			if (attempt < 5) {
				retryHandler.postDelayed(new MessageSendRunnable(this, state, attempt), 200L);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		if (chatAdapter != null) {
			chatAdapter.stopVoicePlayback();
		}
		String text = inputEdit.getText().toString();
		if (text.trim().length() > 0) {
			topMsg.chatType = chatType;
			topMsg.fromCustId = Long.valueOf(chatId);
			topMsg.content = text;
			topMsg.category = "1";
			topMsg.msgCount = 0;
			topMsg.isEditor = 1;
			if (chatType == 2) {
				// For groups the stored group name is preferred, with talkName used when the group
				// is not found.
				GroupTalk groupTalk = groupTalkDao.getById(Long.valueOf(chatId));
				if (groupTalk != null) {
					topMsg.fromName = groupTalk.name;
				} else {
					topMsg.fromName = talkName;
				}
			} else {
				topMsg.fromName = talkName;
			}
			topMsgDao.saveTopMsg(topMsg);
			JingYingHuiApplication.enabledFlag = true;
		}
		
		inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		if (chatAdapter != null) {
			chatAdapter.stopVoicePlayback();
		}
		
		// The chat's unread count is reset, and the current chat id becomes "0" while the screen
		// is not in front; onResume sets it back.
		topMsgDao.resetMsgCount(Long.valueOf(chatId), chatType);
		JingYingHuiApplication.enabledFlag = true;
		CurrentUser.setCurrentChatId("0"); 
		super.onPause();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		if (chatType == 2) {
			loadGroupInfo();
			nameView.setText(talkName);
		}
		CurrentUser.setCurrentChatId(this.chatId);
		if (msgReceiver == null) {
			IntentFilter msgFilter = new IntentFilter();
			msgFilter.addAction("com.zendatec.jingyinghui.ACTION_PUSH_MSG_RECIVE");
			msgFilter.addAction("com.zendatec.jingyinghui.msg.TALK_MESSAGE_AT_ACTION");
			msgFilter.addAction("com.zendatec.jingyinghui.message.CLEAR_PERSONL_TALK_MSG_ACTION");
			msgFilter.addAction("com.zendatec.jingyinghui.message.UPDATE_DOWNLAOD_FILE_STAUS_ACTION");
			msgFilter.addAction("com.zendatec.jingyinghui.msg.UPDATE_MSG_SEND_STAUTS_ACTION");
			msgReceiver = new MsgReceiver();
			// From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED stops other apps
			// from delivering these actions to the receiver.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(msgReceiver, msgFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(msgReceiver, msgFilter);
			}
		}
	}
	
	/**
	 * Loads every stored message of the chat (the group id for groups, own id plus peer id for
	 * private chats) and builds the full-size and thumbnail lists for the viewer. The viewer opens
	 * only when a message with the given msgNo yields a path.
	 */
	public final void openPictureViewer(String msgNo) {
		ArrayList<EliteMsg> imgList = null;
		if (chatType == 2) {
			// For groups the sender and receiver arguments are 0 and only the chat id filters the
			// rows.
			imgList = messageDao.loadMessages(0L, 0L, Long.valueOf(chatId).longValue());
		} else if (chatType == 1) {
			imgList = messageDao.loadMessages(Long.valueOf(JingYingHuiApplication.appPrefs.getUserId()).longValue(), Long.valueOf(chatId).longValue(), 0L);
		} else {
			return;
		}
		if (imgList == null || imgList.size() == 0) {
			return;
		}
		// path of the tapped message's picture
		String path = "";
		String name = "";
		String id = "";
		String thumb = "";
		ArrayList<String> imgArray = new ArrayList<String>();
		ArrayList<String> imgSmallArray = new ArrayList<String>();
		// The loop runs from the last item to the first, so the arrays hold the DAO's list in
		// reverse order.
		for (int i = imgList.size()-1; i >=0; i--) {
			EliteMsg msg = imgList.get(i);
			String imgPath;
			if (!TextUtils.isEmpty(msg.filePath)) {
				imgPath = msg.filePath;
			} else if (!TextUtils.isEmpty(msg.content)) {
				thumb = msg.content;
				imgPath = thumb;
			} else {
				continue;
			}
			// A path containing "/s.jpg" is switched to its full-size name; for example
			// ".../x/s.jpg" becomes ".../x/o.jpg". replace changes every "s.jpg" in the string.
			if (!TextUtils.isEmpty(imgPath) && imgPath.indexOf("/s.jpg") >= 0) {
				imgPath = imgPath.replace("s.jpg", "o.jpg");
			}
			imgArray.add(imgPath);
			if (!TextUtils.isEmpty(thumb)) {
				imgSmallArray.add(thumb);
			}

			if (msg.msgNo.equalsIgnoreCase(msgNo)) {
				id = msg.fromCustId + "";
				name = msg.fromCustName + "";
				path = imgPath;
			}
		}

		// If no message matched msgNo, path stays "" and nothing opens.
		if (!path.equalsIgnoreCase("")) {
			Intent intent = new Intent(self, PictureShowActivity.class);
			intent.putExtra("content", path);
			intent.putExtra("cust_id", id + "");
			intent.putExtra("cust_name", name);
			intent.putStringArrayListExtra("imgList", imgArray);
			intent.putStringArrayListExtra("imgListSmall", imgSmallArray);
			startActivity(intent);

		}
	}
	/**
	 * count is the number of real messages already shown, which is adapter rows minus time
	 * separators, and it is used as the database offset. For example, 23 rows with 3 separators
	 * gives offset 20, so the next page skips the newest 20 messages.
	 */
	public final void loadMessages() {
		int count = this.chatAdapter.getCount() - this.chatAdapter.timeSeparatorCount;
		int oldPosition = this.chatList.getFirstVisiblePosition();
		View firstView;
		// With messages present, child 0 is the loading header, so the first message row is child
		// 1; its top in pixels is kept to restore the scroll position.
		if (count == 0) {
			firstView = this.chatList.getChildAt(0);
		} else {
			firstView = this.chatList.getChildAt(1);
		}
		int topOffset = firstView != null ? firstView.getTop() : 0;
		// Layout stays blocked while rows are prepended, so the list does not jump before the
		// position is restored.
		this.chatList.setLayoutBlocked(true);
		if (this.chatType == 2) {
			this.pageResult = this.messageDao.loadMessagePage(this.pageSize, count, 0L, 0L, Long.valueOf(this.chatId).longValue());
		} else if (this.chatType == 1) {
			this.pageResult = this.messageDao.loadMessagePage(this.pageSize, count, Long.valueOf(JingYingHuiApplication.appPrefs.getUserId()).longValue(), Long.valueOf(this.chatId).longValue(), 0L);
		}
		if (this.pageResult != null) {
			// The page's time separators are added to the adapter's count, keeping the next offset
			// equal to real messages only.
			this.chatAdapter.timeSeparatorCount += this.pageResult.pageCount;
			this.messageItems = this.pageResult.getEntities();
		}
		int loaded = this.messageItems.size();
		if (loaded < this.pageSize) {
			this.hasMore = false;
		}
		this.chatAdapter.prependMessages(this.messageItems);
		// Restoring is posted so it runs after the prepended rows are laid out; the runnable gets
		// the old position, the number of rows added and the old pixel offset.
		this.chatList.post(new ScrollToPositionRunnable(this, oldPosition, loaded, topOffset));
	}

	// Whether a pushed message belongs to the chat shown here
	private boolean isCurrentChatMessage(EliteMsg msg) {
		// Categories "14", "26" and "-21" and msgType "7" are never treated as belonging to this
		// chat.
		if (!msg.category.equals("14") && !msg.category.equals("26") && !msg.msgType.equals("7") && !msg.category.equals("-21")) {
			if (chatType == 2) {
				// In a group the message belongs here when its chatId, as text, equals this chat's
				// id.
				return new StringBuilder(String.valueOf(msg.chatId)).toString().equals(chatId);
			}
			// A private chat takes only private messages; the peer's posts in a group stay there.
			long id = new StringBuilder(String.valueOf(msg.fromCustId)).toString().equals(JingYingHuiApplication.appPrefs.getUserId()) ? msg.toCustId : msg.fromCustId;
			if (msg.chatType == 1 && new StringBuilder(String.valueOf(id)).toString().equals(chatId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Receives the five registered actions on the main thread and forwards each to uiHandler: 3
	 * for a new message of this chat, 5 for a send status, 6 for an @ name, 7 for clearing the
	 * chat and 11 for a download status.
	 */
	public class MsgReceiver extends BroadcastReceiver {
		private MessageListActivity host;
		public MsgReceiver() {
			// As an inner class it is tied to the activity that created it.
			host= MessageListActivity.this;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zendatec.jingyinghui.ACTION_PUSH_MSG_RECIVE")) {
				EliteMsg msg = (EliteMsg) intent.getExtras().getParcelable("message");
				if (host.isCurrentChatMessage(msg)) {
					Message handle = host.uiHandler.obtainMessage();
					handle.obj = msg;
					handle.what = 3;
					host.uiHandler.sendMessage(handle);
				} 
			} else if (action.equals("com.zendatec.jingyinghui.msg.UPDATE_MSG_SEND_STAUTS_ACTION")) {
				String msgNo = intent.getStringExtra("msg_no");
				int code = intent.getIntExtra("status_code", 0);
				// A status code of 0 shows the error toast first; the status is forwarded to
				// uiHandler in every case.
				if (code == 0) {
					JingYingHuiApplication.showToastById(R.string.send_audio_err);
				}
				MessageListActivity.SendStatus status = new MessageListActivity.SendStatus();
				status.msgNo = msgNo;
				status.statusCode = code;
				Message handle = host.uiHandler.obtainMessage();
				handle.obj = status;
				handle.what = 5;
				host.uiHandler.sendMessage(handle);
			} else if (action.equals("com.zendatec.jingyinghui.msg.TALK_MESSAGE_AT_ACTION")) {
				String at = intent.getStringExtra("name");
				Message handle = host.uiHandler.obtainMessage();
				handle.what = 6;
				handle.obj = at;
				host.uiHandler.sendMessage(handle);
			} else if (action.equals("com.zendatec.jingyinghui.message.CLEAR_PERSONL_TALK_MSG_ACTION")) {
				Message handle = host.uiHandler.obtainMessage();
				handle.what = 7;
				host.uiHandler.sendMessage(handle);
			} else if (action.equals("com.zendatec.jingyinghui.message.UPDATE_DOWNLAOD_FILE_STAUS_ACTION")) {
				EliteMsg msg = (EliteMsg) intent.getExtras().get("msg");
				Message handle = host.uiHandler.obtainMessage();
				handle.what = 11;
				handle.obj = msg;
				host.uiHandler.sendMessage(handle);
			}
		}
		
	}
	/**
	 * Payload of uiHandler message 5, pairing a message number with its send status code.
	 */
	final class SendStatus {
		public String msgNo;
		public int statusCode;
	}
	/**
	 * Saves the message on a background thread, trying up to 5 times with 100 ms pauses. The first
	 * save with an id above 0 posts code 12 to uiHandler, carrying arg1 1 when notifyOnSuccess is
	 * set. After 5 failed saves it stops without telling the UI.
	 */
	final class SendMessageThread extends Thread {
		private EliteMsg msg;
		private boolean notifyOnSuccess;
		private MessageListActivity host;
		
		public SendMessageThread(EliteMsg msg, boolean notifyOnSuccess) {
			this.host = MessageListActivity.this;
			this.msg = msg;
			this.notifyOnSuccess = notifyOnSuccess;
		}

		public final void run() {
			int attempts = 5;
			while (attempts > 0) {
				// The returned row id is stored on the message, so the handler receives the saved
				// id.
				this.msg.id = host.messageDao.saveMessage(this.msg, true);
				if (this.msg.id > 0L) {
					Message note = host.uiHandler.obtainMessage();
					note.what = 12;
					note.arg1 = this.notifyOnSuccess ? 1 : 0;
					note.obj = this.msg;
					host.uiHandler.sendMessage(note);
					return;
				} else {
					attempts--;
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Updates a stored message's content on a background thread, up to 5 tries 100 ms apart, and
	 * stops at the first update that changes a row; it posts nothing to the UI.
	 */
	final class MessageSaveThread extends Thread {

		public MessageSaveThread(EliteMsg acMsg) {
			this.host = MessageListActivity.this;
			this.msg = acMsg;
		} 
		private EliteMsg msg;
		private MessageListActivity host;

		public final void run() {
			int tries = 5;
			while (tries > 0) {
				int affected = this.host.messageDao.updateMessageContent(this.msg);
				if (affected > 0) {
					break;
				} else {
					tries--;
					try {
						Thread.sleep(100L);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Returns the comma-joined custIds of participants whose "@" plus name appears in the content,
	 * in participant-list order. For example, ids 11 and 12 both mentioned give "11,12"; no match
	 * or no participants gives "". Matching is by substring, so "@" plus a longer name also
	 * matches a shorter name it starts with.
	 */
	private String buildAtNames(String content) {
		ArrayList<String> ids = new ArrayList<String>();
		int count = this.participants.size();
		for (int i = 0; i < count; i++) {
			if (content.indexOf("@" + this.participants.get(i).name) >= 0) {
				ids.add(new StringBuilder(String.valueOf(this.participants.get(i).custId)).toString());
			}
		}
		String names = "";
		int total = ids.size();
		for (int j = 0; j < total; j++) {
			if (j == 0) {
				names = ids.get(j);
			} else {
				names = new StringBuilder(String.valueOf(names)).append(",").append(ids.get(j)).toString();
			}
		}
		return names;
	}
	
	
	/**
	 * Type 0 shows the emoji pager and 1 the GIF pager; any other value leaves both as they are.
	 */
	void switchEmojiPanel(int type) {
		final int EMOJI = 0;
		final int GIF = 1;
		switch (type) {
		case EMOJI:
			emojiPager.setVisibility(View.VISIBLE);
			gifPager.setVisibility(View.GONE);
			break;
		case GIF:
			gifPager.setVisibility(View.VISIBLE);
			emojiPager.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Bitmap source = null;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 111) {
				this.selectedPhotos = (ArrayList<PhotoItem>) intent.getSerializableExtra("gl_arr");
				if (selectedPhotos.size() > 0) {
					for (int i = 0; i < selectedPhotos.size(); i++) {
						String rawPath = this.selectedPhotos.get(i).getPath();
						// The cache file name is the MD5 of the source path, so the same photo
						// always maps to the same file; a ".small" thumbnail is written beside it
						// first.
						String dest = FileHelper.getAppCacheDir() + "/" + AppUtils.md5Digest(rawPath) + ".jpg";
						Bitmap bmp = AppUtils.decodeScaledBitmap(rawPath, 90, 240, 240);
						this.mediaHelper.saveBitmap(bmp, new StringBuilder(String.valueOf(dest)).append(".small").toString(), Bitmap.CompressFormat.JPEG);
						if ((bmp != null) && (!bmp.isRecycled())) {
							bmp.recycle();
						}
						source = AppUtils.decodeScaledBitmap(rawPath, 80, 720, 720);
						byte[] bytes = this.mediaHelper.saveBitmap(source, dest, Bitmap.CompressFormat.JPEG);
						// A failed save returns from the whole method, so later photos in the
						// selection are not sent.
						if (bytes == null) {
							return;
						}
						EliteMsg saveMsg = new EliteMsg();
						saveMsg.category = "2";
						saveMsg.filePath = dest;
						sendMessage(saveMsg, bytes);
					}
				}
			} else if (requestCode == 110) {
				try {
					String path = intent.getStringExtra("big_pic_filename");
					source = AppUtils.decodeRgbScaledBitmap(this.tempPicPath, 0, 720, 720);
					// The bytes sent come from the file named by the "big_pic_filename" extra, and
					// that path becomes the message's file path.
					byte[] bytes = this.mediaHelper.readBytes(new File(path));
					if (bytes == null) {
						return;
					}
					EliteMsg saveMsg = new EliteMsg();
					saveMsg.category = "2";
					saveMsg.filePath = path;
					sendMessage(saveMsg, bytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 112) {
				Bundle bundle = intent.getExtras();
				double lng = bundle.getDouble("locationlng");
				double lat = bundle.getDouble("locationlat");
				String geoName = bundle.getString("addr");
				EliteMsg body = new EliteMsg();
				body.category = "17";
				body.longitude = new StringBuilder(String.valueOf(lng)).toString();
				body.latitude = new StringBuilder(String.valueOf(lat)).toString();
				body.content = geoName;
				sendMessage(body, null);
			} else if (requestCode == 105) {
				// The returned data URI plus a space is appended to the typed text, with the
				// cursor at the end and the keyboard shown.
				String filePath = intent.getData().toString();
				String text = inputEdit.getText().toString() + filePath + " ";
				inputEdit.setText(text);
				inputEdit.setSelection(text.length());
				showKeyboard();
			} else if (requestCode == 106) {
				SendFile sendFile = (SendFile) intent.getParcelableExtra("send_file");
				if (sendFile == null) {
					return;
				}
				// The SendFile's md5 field is used as the local path both to read the bytes and as
				// the message file path.
				File rawFile = new File(sendFile.md5);
				byte[] rawData = null;
				try {
					rawData = AppUtils.readFileFully(rawFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				EliteMsg fileMsg = new EliteMsg();
				fileMsg.fileName = sendFile.fileName;
				fileMsg.filePath = sendFile.md5;
				fileMsg.category = "6";
				sendMessage(fileMsg, rawData);
			} else if (requestCode == 107) {
				String key = intent.getStringExtra("order_no");
				EliteMsg msg = new EliteMsg();
				msg.content = key;
				msg.category = "38";
				sendMessage(msg, null);
			} else if (requestCode == 108) {
				String orderNo = intent.getStringExtra("order_no");
				String content = intent.getStringExtra("memo");
				EliteMsg msg = new EliteMsg();
				msg.content = orderNo;
				msg.filePath = content;
				msg.category = "40";
				sendMessage(msg, null);
			}
			// Only the bitmap last held in source is recycled here.
			if ((source != null) && (!source.isRecycled())) {
				source.recycle();
			}
		}
		// Result code 101 for request 100 closes the chat whatever happened above.
		if ((requestCode == 100) && (resultCode == 101)) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
		
	}

	/**
	 * Fills in the sender and target fields and picks a path by category. Photos (2), voice (4)
	 * and files (6) with empty content are uploaded first. Those, and any category not listed, are
	 * saved with the notify flag off; the listed categories are saved with it on.
	 */
	void sendMessage(EliteMsg msg, byte[] bytes) {
		this.sendButton.setEnabled(true);
		msg.fromCustName = JingYingHuiApplication.userData.getUserName();
		msg.fromCustId = Long.parseLong(JingYingHuiApplication.appPrefs.getUserId());
		msg.chatType = chatType;
		msg.msgType = "3"; 
		msg.extra = "";
		boolean save = false;
		// Private chats carry the peer in toCustId with chatId 0; groups carry the group in chatId
		// with toCustId 0.
		if (chatType == 1) {
			msg.chatId = 0L;
			msg.toCustId = Long.valueOf(chatId);
		} else {
			msg.chatId = Long.valueOf(chatId);
			msg.toCustId = 0L;
		}
		// The category must be numeric, or parseInt throws before anything is saved.
		int type = Integer.parseInt(msg.category);
		switch (type) {
		case 1:
			// For text, the ids of mentioned participants are stored in filePath when there are
			// any.
			if (!"".equals(buildAtNames(msg.content))) { 
				msg.filePath = buildAtNames(msg.content);
			}
			save = true;
			break;
		case 2:
			// The break leaves the switch with save still false, so the message is still saved by
			// SendMessageThread, but with arg1 0, while the upload runs.
			if ("".equals(msg.content)) {
				uploadAndSend(msg, bytes);
				break;
			}
			save = true;
			break;
		case 4:
			if ("".equals(msg.content)) {
				uploadAndSend(msg, bytes);
				break;
			}
			save = true;
			break;
		case 6:
			if ("".equals(msg.content)) {
				uploadAndSend(msg, bytes);
				break;
			}
			save = true;
			break;
			
		case 16:
			save = true;
			break;
		case 17:
			save = true;
			break;
		case 38: 
			save = true;
			break;
		case 39:
			save = true;
			break;
		case 40: 
			save = true;
			break;
		}
		SendMessageThread sender = new SendMessageThread(msg, save);
		sender.start();
	}

	/**
	 * Writes the chat's summary row with a message count of 0. For any category other than "1",
	 * the content is replaced by the application's status text for that category when that text is
	 * not empty.
	 */
	public final void pushTopMsg(EliteMsg msg) {
		EliteTopMsg topMsg = new EliteTopMsg();
		topMsg.chatType = this.chatType;
		topMsg.fromCustId = Long.valueOf(this.chatId);
		topMsg.content = msg.content;
		topMsg.category = msg.category;
		topMsg.msgCount = 0;
		if (this.chatType == 2) {
			GroupTalk groupTalk = this.groupTalkDao.getById(Long.valueOf(this.chatId));
			if (groupTalk != null) {
				topMsg.fromName = groupTalk.name;
			} else {
				topMsg.fromName = talkName;
			}
		} else {
			topMsg.fromName = talkName;
		}
		String statusText = JingYingHuiApplication.getInstance().getStatusText(msg.category);
		if ((!msg.category.equals("1")) && (!statusText.equals(""))) {
			topMsg.content = statusText;
		}
		this.topMsgDao.saveTopMsg(topMsg);
	}

	/**
	 * Uploads only when filePath is set. ext is 1 for file messages (category 6) and 0 otherwise.
	 * The extension is the last piece after a dot, or the last path segment when the path has no
	 * dot; for example, "/a/x.jpg" gives "jpg" and "/a/x" gives "x".
	 */
	private void uploadAndSend(EliteMsg msg, byte[] bytes) {
		if (!TextUtils.isEmpty(msg.filePath)) {
			int ext = 0;
			boolean file = msg.category.equals("6");
			if (file) {
				ext = 1;
			}

			String[] splits = null;
			try {
				splits = msg.filePath.split("\\.");
				if (splits.length < 2) {
					splits = msg.filePath.split("\\/");
				}
			} catch (Exception e) {
				splits[0] = "log";
				splits[1] = "error";
			}
			// UploadCallback receives the activity and the message, so the upload result is
			// matched to this message.
			new ChatFileUploader(bytes, splits[(splits.length - 1)], ext, new UploadCallback(this, msg));
		}
	}
	/**
	 * Deletes only an existing regular file; directories and missing paths are left alone, and the
	 * result of delete is ignored.
	 */
	public static void deleteLocalFile(String path) {
		File f = new File(path);
		if ((f.exists()) && (f.isFile())) {
			f.delete();
		}
	}
	/**
	 * PickTalkActivity receives the message under "forwardMsg", the same key initChat checks.
	 */
	public final void forwardMessage(EliteMsg msg) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("forwardMsg", msg);
		AppUtils.startActivityWithExtras(this, PickTalkActivity.class, mBundle);
	}

	/**
	 * The GIF adapter is rebuilt only for page 0 of a non-emoji type, which selectTab passes, so a
	 * tab switch loads its set while page changes reuse it. One dot is drawn per adapter page,
	 * with the dot at index page selected; -2 is WRAP_CONTENT and the margins are raw pixels.
	 */
	void showEmojiDots(int page, int type) {
		if ((type != 0) && (page == 0)) {
			this.gifAdapter = new GifAdapter(this, type, new ResourceSelectListener(this));
			this.gifPager.setAdapter(this.gifAdapter);
			this.gifPager.setOnPageChangeListener(new PageChangeListener(this, type));
		}

		int count = 0;
		switch (type) {
		case 0:
			count = this.emojiAdapter.getCount();
			break;
		case 1:
		case 2:
		case 3:
			// Types 1 to 3 read gifAdapter, which the page-0 call for that type has already
			// created.
			count = this.gifAdapter.getCount();
			break;
		}
		this.dotsLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-2, -2);
			param.leftMargin = 10;
			param.rightMargin = 10;
			param.topMargin = 5;
			param.bottomMargin = 5;
			if (page == i) {
				image.setImageResource(R.drawable.page_dot_selected);
			} else {
				image.setImageResource(R.drawable.page_dot_normal);
			}
			image.setLayoutParams(param);
			this.dotsLayout.addView(image);
		}
	}
	
	/**
	 * Only code 200 marks the message as sent ("y"); any other code marks it failed ("n"), and 403
	 * and 404 also show their own toasts.
	 */
	public final void updateSendStatus(String msgNo, int code) {
		String flag = code == 200 ? "y" : "n";
		this.chatAdapter.updateMessageStatus(msgNo, flag);
		if (code == 403) {
			JingYingHuiApplication.showToastById(R.string.send_friend_no_group_err);
		} else if (code == 404) {
			JingYingHuiApplication.showToastById(R.string.send_no_group_err);
		}
	}


	/**
	 * For private chats the name comes from the friend record when one exists. For groups the
	 * stored record supplies type, name and id. The member button is shown for group type 1 or
	 * when the user is an admin, and only when new members are pending; nothing here hides it
	 * again.
	 */
	private void loadGroupInfo() {
		if (chatType == 1) {
			FriendEntity f = AppUtils.loadFriend(chatId);
			if (f != null) {
				talkName = f.custName;
			}
		} else if (chatType == 2) {
			GroupTalk groupTalk = groupTalkDao.getById(Long.valueOf(chatId));
			// getById answers an empty GroupTalk (id 0) for a group not stored yet; the chat keeps its id then.
			if (groupTalk != null && groupTalk.id > 0) {
				this.groupType = groupTalk.type;
				this.talkName = groupTalk.name;
				this.chatId = new StringBuilder(String.valueOf(groupTalk.id)).toString();
				this.unreadCount = groupTalk.memberCount;
				if (TextUtils.isEmpty(talkName)) {
					// With no group name, the member count is formatted into bottomHint as the
					// displayed name.
					this.talkName = MessageFormat.format(bottomHint, groupTalk.memberCount);
				} else if (groupTalk.version == ProtocolVersion.VERSION) {
				}
				if ((this.groupType == 1) || (JingYingHuiApplication.userData.isGroupAdmin(chatId))) {
					if (groupTalk.newMemberCount > 0) {
						memberButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	/**
	 * Clears the bottom hint and, when the adapter has rows, scrolls after 500 ms so the list has
	 * time to settle.
	 */
	public final void scrollToBottom() {
		this.scrollPending = false;
		this.hintView.setText("");
		this.hintView.setVisibility(View.GONE);
		int count = this.chatAdapter.getCount();
		if (count > 0) {
			this.chatList.postDelayed(new ScrollToPositionTask(this, count), 500L);
		}
	}

	@Override
	protected void onDestroy() {
		if (remoteConnector != null) {
			remoteConnector.disconnect(this);
		}
		if (chatAdapter != null) {
			chatAdapter.stopVoicePlayback();
		}
		JingYingHuiApplication.removeActivity(this);
		if (this.msgReceiver != null) {
			unregisterReceiver(this.msgReceiver);
		}
		setContentView(R.layout.activity_main_receiver);
		super.onDestroy();
	}

	/**
	 * Returns the service's result, or 0 when the service is not bound, when it answers -1 (both
	 * cases restart the service) or when the remote call throws.
	 */
	public final int sendToService(EliteMsg msg) {
		int result = 0;
		try {
			JingYingHuiApplication.enabledFlag = true;
			if (remoteConnector.service == null) {
				remoteConnector.startService();
			} else {
				int sent = remoteConnector.service.sendMessage(msg);
				if (sent == -1) {
					remoteConnector.startService();
				} else {
					result = sent;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	final void showKeyboard() {
		// 16 is SOFT_INPUT_ADJUST_RESIZE, so the layout shrinks above the keyboard; 2 is
		// SHOW_FORCED.
		getWindow().setSoftInputMode(16);
		inputManager.showSoftInput(inputEdit, 2);
	}

	void hideSoftKeyboard() {
		// 32 is SOFT_INPUT_ADJUST_PAN; the hide request is made only while the input method is
		// active.
		getWindow().setSoftInputMode(32);
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		}
	}

	/**
	 * MessageTaskRunnable runs on a new thread, off the main thread.
	 */
	void runMessageTask() {
		new Thread(new MessageTaskRunnable(this)).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initChat();
	}
	
	/**
	 * Keeps the first two underscore-separated parts and adds ".gif"; for example, "ab_01_x"
	 * becomes "ab_01.gif". A name with fewer than two parts, or null, ends up in the catch and
	 * returns "".
	 */
	static String gifFileName(String name) {
		String nameNoSuffix = "";
		String gifName = "";
		try {
			String[] array = name.split("_");
			nameNoSuffix = array[0] + "_" + array[1];
			gifName = nameNoSuffix + ".gif";
		} catch (Exception e) {
		}
		return gifName;
	}

	/**
	 * Highlights the chosen tab, clears the other three and rebuilds the dots at page 0; tabs 1 to
	 * 3 share the GIF pager and differ only in the type passed on.
	 */
	void selectTab(int tab) {
		switch (tab) {
		case 0:
			switchEmojiPanel(0);
			emojiTab.setBackgroundColor(getResources().getColor(R.color.CLRD9D9D9));
			stickerTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			photoTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			extraTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			showEmojiDots(0, 0);
			break;
		case 1:
			switchEmojiPanel(1);
			stickerTab.setBackgroundColor(getResources().getColor(R.color.CLRD9D9D9));
			emojiTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			photoTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			extraTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			showEmojiDots(0, 1);
			break;
		case 2:
			switchEmojiPanel(1);
			photoTab.setBackgroundColor(getResources().getColor(R.color.CLRD9D9D9));
			emojiTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			stickerTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			extraTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			showEmojiDots(0, 2);
			break;
		case 3:
			switchEmojiPanel(1);
			extraTab.setBackgroundColor(getResources().getColor(R.color.CLRD9D9D9));
			photoTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			emojiTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			stickerTab.setBackgroundColor(getResources().getColor(R.color.CLR00000000));
			showEmojiDots(0, 3);
			break;
		default:
			break;
		}
	}

	// Deletes the character before the cursor, or the whole emoji tag when the cursor follows its closing bracket
	void deleteEmojiBeforeCursor(String prefix) {
		if (inputEdit != null) {
			int selectionStart = inputEdit.getSelectionStart();
			String text = inputEdit.getText().toString();
			if (!TextUtils.isEmpty(text) && selectionStart != 0) {
				String before = text.substring(0, selectionStart);
				String after = text.substring(selectionStart, text.length());
				String lastChar = text.substring(selectionStart - 1, selectionStart);
				int tagStart = before.lastIndexOf("[" + prefix);
				// The character just before the cursor is excluded, so the search finds the end of
				// an earlier tag; the tag to delete must start after it.
				int prevTagEnd = before.substring(0, before.length() - 1).lastIndexOf("] ");
				if ("]".equals(lastChar) && tagStart > prevTagEnd && tagStart != -1) {
					inputEdit.setText(new StringBuilder(String.valueOf(before.substring(0, tagStart))).append(after).toString());
					Editable editable = inputEdit.getText();
					if (editable instanceof Spannable) {
						Selection.setSelection((Spannable) editable, tagStart);
					}
				} else {
					inputEdit.setText(new StringBuilder(String.valueOf(before.substring(0, selectionStart - 1))).append(after).toString());
					Editable editable = inputEdit.getText();
					if (editable instanceof Spannable) {
						Spannable spannable = (Spannable) editable;
						selectionStart--;
						Selection.setSelection(spannable, selectionStart);
					}
				}
			}
		}
	}

	/**
	 * Gives the panel the same height as the keyboard.
	 */
	void applyKeyboardHeight() {
		ViewGroup.LayoutParams layoutParams = panelView.getLayoutParams();
		layoutParams.height = keyboardHeight;
		panelView.setLayoutParams(layoutParams);
	}

	// mode 0 shows the emoji view, mode 1 the tools view
	void switchToolPanel(int mode) {
		if (mode == 0) {
			galleryButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			fileButton.setVisibility(View.GONE);
			toolsView.setVisibility(View.GONE);
			emojiView.setVisibility(View.VISIBLE);
			emojiToggle.setBackgroundResource(R.drawable.ic_emoji_selector);
		} else if (mode == 1) {
			recordButton.setVisibility(View.GONE);
			recordArea.setVisibility(View.VISIBLE);
			galleryButton.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);
			fileButton.setVisibility(View.VISIBLE);
			toolsView.setVisibility(View.VISIBLE);
			emojiView.setVisibility(View.GONE);
			emojiToggle.setBackgroundResource(R.drawable.toggle_emoji_normal_selector);
		}
	}
	
}
