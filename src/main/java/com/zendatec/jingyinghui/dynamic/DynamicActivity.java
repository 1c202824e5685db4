/*
 * Runs the friends' feed screen: a pull-to-refresh list of posts with a header for the user's
 * name, avatar, cover picture and unread notices, plus tools to like, comment, voice-reply,
 * delete, collect and forward. The inner adapter binds each post into a recycled row through a
 * view holder and builds one reply view per comment. Taps on a row's reply button or on a comment
 * span copy that row's state into shared fields (selectedFeed, selectedPosition, commentContainer,
 * replyToId, isReplying). The later send, like, delete and voice-reply calls read those fields, so
 * one of those taps must come first. Voice replies are recorded to a fixed file and uploaded;
 * downloaded replies play through one shared AudioPlayer, with playingReply and playRecordView
 * marking what is playing.
 */
package com.zendatec.jingyinghui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.common.LinkHighlighter;
import com.alvotor.media.AudioPlayer;
import com.alvotor.media.AudioRecorder;
import com.alvotor.ui.MaskImageView;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.activity.talk.PickTalkActivity;
import com.zendatec.jingyinghui.adapter.emoji.EmojiAdapter;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.database.MyCollectDao;
import com.zendatec.jingyinghui.entities.MediaInfo;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.mycollect.SetFavoriteRequest;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.reply.SetReplyRequest;
import com.zendatec.jingyinghui.request.FriendDynamicListRequest;
import com.zendatec.jingyinghui.chat.ChatFileUploader;
import com.zendatec.jingyinghui.square.ClickGuardTouchListener;
import com.zendatec.jingyinghui.views.PlayRecordView;
import com.zendatec.jingyinghui.widget.ChoiceDialog;
import com.zendatec.jingyinghui.widget.MessageDialog;
import com.selrelio.client.utils.ExpressionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The activity's own onClick serves the back button, the publish action, the cover picture and the
 * send button. Every other control gets its own listener object, built with this activity so the
 * listener can reach the shared fields.
 */
public class DynamicActivity extends SlideActivity implements
		View.OnClickListener {

	/**
	 * Set to false in stopRecording; no shown code sets it back to true.
	 */
	boolean idle = true;
	/**
	 * Set by markRecordingCancelled and cleared again in each stopRecording call.
	 */
	boolean cancelRecording = false;

	/**
	 * Checked in stopRecording: while false, stopping a recording uploads nothing and only
	 * re-enables the button. It is reset to false at the end of every stop.
	 */
	boolean recordStarted = false;

	private TextView titleView;
	private TextView newMsgText;
	private MaskImageView newMsgAvatar;
	private TextView userNameView;
	private MaskImageView userAvatarView;
	MaskImageView coverImageView;
	PullToRefreshListView listView;
	LinearLayout newMsgLayout;

	private ImageView closeInputButton;
	private ImageView focusInputButton;

	LinearLayout coverLayout;
	ImageView recordIcon;
	RelativeLayout recordLayout;
	TextView recordHintView;
	View recordMask;

	LinearLayout tipLayout;
	LinearLayout bottomLayout;

	/**
	 * The reply whose playState is 1 while its audio plays; stopPlaying and playVoice reset it to
	 * 0.
	 */
	ReplyEntity playingReply;

	/**
	 * The row view tied to the current playback. createReplyView swaps it in when it binds a reply
	 * whose playState is 1, and onVoiceDownloaded compares its tag with a reply's replyId.
	 */
	PlayRecordView playRecordView;

	EditText inputEdit;
	ViewPager emojiPager;
	LinearLayout pageIndicator;
	LinearLayout emojiPanel;
	EmojiAdapter emojiAdapter;
	View inputPanel;

	/**
	 * Rebuilt by every refreshFeeds call over the shared feeds list.
	 */
	ActivityRef feedAdapter;

	/**
	 * Like replyContainer and replyCountView below, this is copied from the row the user last
	 * acted on, so that result callbacks can update that row without looking it up again.
	 */
	LinearLayout commentContainer;
	LinearLayout replyContainer;
	TextView replyCountView;
	PopupWindow popupWindow;
	View newMsgDivider;
	View loadingView;

	int seconds = 0;

	int minutes = 0;
	/**
	 * Matches the 140-character limit checked when sending.
	 */
	int maxLength = 140;

	/**
	 * While true, a sent text goes to replyToId as a reply to a comment rather than as a plain
	 * comment. onClick clears it after sending.
	 */
	boolean isReplying;
	boolean inputFocused = false;
	ImageView emojiToggle = null;

	private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();

	int unreadCount;
	/**
	 * The page requested by loadFriendDynamics. A result for request code 2 sets it back to 1.
	 */
	int pageIndex = 1;
	/**
	 * Parsed with Integer.valueOf by onClick and sendVoiceReply. DynamicController sets it to the
	 * tapped comment author's custId.
	 */
	String replyToId;
	int pendingPosition;

	/**
	 * Bytes of the last picked or captured image; uploadBackground hands them to the uploader.
	 */
	private byte[] imageBytes;
	private EmojiHelper emojiHelper;
	/**
	 * Filled only when the language code does not start with "zh". Under the same condition,
	 * onClick uses it to rewrite emoji text before sending.
	 */
	private HashMap<String, String> emojiReplacements;

	protected FileHelper fileHelper = new FileHelper();

	private String bigPicFileName;

	int recordDuration;

	/**
	 * An index into the adapter's items, which does not count the list header; showInputPanel adds
	 * the header count back.
	 */
	int selectedPosition = 0;
	int replyIndex = 0;

	/**
	 * onActivityResult sends it message 3 after each image it prepares.
	 */
	Handler dynamicHandler = new DynamicHandler(this);

	ReplyViewHolder selectedHolder;
	DynamicFeed selectedFeed;
	CharSequence pendingText;
	int pendingStart;
	int pendingEnd;

	/**
	 * The adapter holds this same list object, so its addItems and removeItem change this field
	 * too, until setItems swaps in another list.
	 */
	ArrayList<DynamicFeed> feeds = new ArrayList<DynamicFeed>();
	ArrayList<Size> sizes = new ArrayList<Size>();

	Button recordButton;

	Handler animationHandler = new Handler();
	Handler loadHandler = new Handler();
	/**
	 * recordEndTime is stored in whole seconds and stopRecording subtracts this value from it, so
	 * this start time must also be in seconds.
	 */
	long recordStartTime;
	long recordEndTime;

	Rect touchRect;
	/**
	 * Five volume-level drawables for the recording overlay icon.
	 */
	static final int ICON_IDS[] = { R.drawable.ic_audio_record_volume1, R.drawable.ic_audio_record_volume2, R.drawable.ic_audio_record_volume3,
			R.drawable.ic_audio_record_volume4, R.drawable.ic_audio_record_volume5 };
	/**
	 * Fixed to the user's file path plus "record.amr" by plain string concatenation, with no
	 * separator added.
	 */
	final String recordPath;

	Runnable loadRunnable;
	Runnable animationRunnable;

	DynamicFeed pendingFeed;

	Handler messageHandler;

	public Handler messageHandler2;

	View.OnTouchListener longPressListener;

	/**
	 * Runs before onCreate and reads JingYingHuiApplication.userData, so the user data must
	 * already be loaded when the activity is created. The runnables, handlers and touch listener
	 * built here are each bound to this instance.
	 */
	public DynamicActivity() {
		recordPath = new StringBuilder(
				String.valueOf(JingYingHuiApplication.userData.filePath))
				.append("record.amr").toString();
		loadRunnable = new LoadRunnable(this);
		animationRunnable = new AnimationRunnable(this);
		messageHandler = new DynamicMessageHandler(this);
		messageHandler2 = new RecordTimerMessageHandler(this);
		longPressListener = new ClickGuardTouchListener();
	}

	/**
	 * A static entry point for the listener classes; stopRecording clears the flag again.
	 */
	static void markRecordingCancelled(DynamicActivity activity) {
		activity.cancelRecording = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_dynamic);
		JingYingHuiApplication.addActivity(this);

		// The emoji map is loaded only for languages other than Chinese. substring(0, 2) needs a
		// language code at least two characters long.
		emojiHelper = new EmojiHelper((byte) 0);
		if (!JingYingHuiApplication.languageCode.substring(0, 2)
				.equalsIgnoreCase("zh")) {
			emojiReplacements = EmojiHelper.getEmojiMap();
		}

		// The loading view is shown from the start; no code in this screen hides it.
		loadingView = findViewById(R.id.fdyn_loading);
		loadingView.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.nav_nav_search);
		((TextView) findViewById(R.id.nav_title)).setText(R.string.friend_dynamics_title);
		((TextView) findViewById(R.id.nav_nav_search)).setText(R.string.dynamic_publish_action);
		listView = (PullToRefreshListView) findViewById(R.id.fdyn_list);
		listView.setScrollingCacheEnabled(false);
		listView.setFastScrollEnabled(false);
		// The header is added before refreshFeeds calls setAdapter, so it sits above every feed
		// row. Adapter positions therefore exclude it.
		View header = LayoutInflater.from(this).inflate(R.layout.activity_friend_dynamic_head, null);
		listView.addHeaderView(header);
		listView.onRefreshComplete();

		newMsgText = (TextView) header.findViewById(R.id.fdyn_notice_text);
		newMsgLayout = (LinearLayout) header.findViewById(R.id.fdyn_notice_layout);
		newMsgDivider = header.findViewById(R.id.fdyn_notice_divider);
		newMsgAvatar = (MaskImageView) header.findViewById(R.id.fdyn_notice_avatar);
		userNameView = (TextView) header.findViewById(R.id.fdyn_my_name);
		userAvatarView = (MaskImageView) header.findViewById(R.id.fdyn_my_avatar);
		coverImageView = (MaskImageView) header.findViewById(R.id.fdyn_cover);
		coverLayout = (LinearLayout) header.findViewById(R.id.fdyn_cover_hint);
		userNameView.setText(JingYingHuiApplication.userData.getUserName());
		recordButton = (Button) findViewById(R.id.fdyn_record_button);
		closeInputButton = (ImageView) findViewById(R.id.fdyn_voice_button);
		focusInputButton = (ImageView) findViewById(R.id.fdyn_keyboard_button);
		recordIcon = (ImageView) findViewById(R.id.fdyn_record_level);
		recordLayout = (RelativeLayout) findViewById(R.id.fdyn_record_overlay);
		recordHintView = (TextView) findViewById(R.id.fdyn_record_time);
		recordMask = findViewById(R.id.fdyn_record_mask);
		tipLayout = (LinearLayout) findViewById(R.id.fdyn_bottom_bar);
		bottomLayout = (LinearLayout) findViewById(R.id.fdyn_voice_bar);

		userAvatarView.loadUrl(AppUtils.getAvatarUrl("l4",
				JingYingHuiApplication.appPrefs.getCustId(), 4));

		// A non-empty background URL is loaded directly and hides the cover hint. An empty one
		// triggers a FriendBgPicRequest handled by BackgroundImageCallback. A null URL is not
		// equal to "", so it takes the direct-load branch.
		if (!"".equals(JingYingHuiApplication.userData.getBgPicUrl())) {
			coverLayout.setVisibility(View.GONE);
			coverImageView.loadUrl(JingYingHuiApplication.userData
					.getBgPicUrl());
		} else {
			FriendBgPicRequest request = new FriendBgPicRequest();
			TaskManager.getInstance().executeByUrl(
					new TextTaskBuilder(request).setMode(0),
					new BackgroundImageCallback(this));
		}

		// Attaches an adapter over the still-empty feeds list, so the list has an adapter before
		// any request returns.
		refreshFeeds();

		inputPanel = findViewById(R.id.fdyn_input_panel);
		emojiToggle = (ImageView) findViewById(R.id.fdyn_emoji_toggle);

		inputEdit = (EditText) findViewById(R.id.fdyn_input_edit);
		((Button) findViewById(R.id.fdyn_send_button)).setOnClickListener(this);

		emojiPager = (ViewPager) findViewById(R.id.fdyn_emoji_pager);
		pageIndicator = (LinearLayout) findViewById(R.id.fdyn_emoji_dots);
		emojiPanel = (LinearLayout) findViewById(R.id.fdyn_emoji_panel);

		emojiAdapter = new EmojiAdapter(getBaseContext(),
				new MentionListener(this));
		emojiPager.setAdapter(emojiAdapter);
		emojiPager.setOnPageChangeListener(new PageSelectListener(this));
		emojiToggle.setOnClickListener(new ToggleClickListener(this));

		inputEdit.setOnTouchListener(new TouchClickListener(this));

		inputEdit.addTextChangedListener(new LengthLimitWatcher(this));
		findViewById(R.id.nav_nav_back).setOnClickListener(this);
		titleView.setOnClickListener(this);
		// This listener is replaced at the end of this block by OpenUserDynamicListener, so avatar
		// taps never reach onClick.
		userAvatarView.setOnClickListener(this);
		coverImageView.setOnClickListener(this);
		newMsgLayout.setOnClickListener(new SquareListOpenListener(this));
		listView.setRecyclerListener(new DynamicRecycleListener(this));
		listView.setOnRefreshListener(new DynamicRefreshListener(this));
		listView.setOnLoadMoreListener(new DynamicLoadMoreListener(this));
		listView.setOnTouchListener(new DynamicTouchListener(this));
		closeInputButton.setOnClickListener(new CloseInputPanelListener(this));
		focusInputButton.setOnClickListener(new FocusInputListener(this));
		recordButton.setOnTouchListener(new RecordButtonTouchListener(this));
		userAvatarView.setOnClickListener(new OpenUserDynamicListener(this));

		refreshFeeds();
		// pageIndex is still 1 here, so both requests ask for the first page. They differ only in
		// task mode (3 against 4) and in the callback that receives the result.
		FriendDynamicListRequest firstPageRequest = new FriendDynamicListRequest(1);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(firstPageRequest).setMode(3),
				new ListLoadCallback(this));
		loadFriendDynamics();

		// The unread count is read with key 53. Any positive value shows the notice row with the
		// count and the latest sender's avatar.
		unreadCount = JingYingHuiApplication.userData.getUnreadCount(53);
		if (unreadCount > 0) {
			int latestCustId = JingYingHuiApplication.userData.getLatestCustId();
			// MessageFormat puts the count into the string's {0} slot; a count of 3 gives the
			// template with 3 in that place.
			newMsgText
					.setText(MessageFormat.format(
							getResources().getString(R.string.dynamic_new_notices),
							new Object[] { Integer.valueOf(unreadCount) }));
			newMsgLayout.setVisibility(View.VISIBLE);
			newMsgDivider.setVisibility(View.VISIBLE);
			newMsgAvatar.loadUrl(AppUtils.getAvatarUrl("l4", new StringBuilder()
					.append(latestCustId).toString(), 4));
		} else {
			newMsgDivider.setVisibility(View.GONE);
			newMsgLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Because the new adapter wraps the same feeds list, rows already loaded stay visible after a
	 * rebuild. The pull-to-refresh indicator is closed first.
	 */
	public final void refreshFeeds() {
		listView.onRefreshComplete();
		feedAdapter = new ActivityRef(this, feeds);
		listView.setAdapter(feedAdapter);
	}

	/**
	 * A list adapter over a feed list that it shares by reference. Rows are recycled through
	 * ReplyViewHolder, and getView resets every optional part on each bind.
	 */
	public final class ActivityRef extends BaseListAdapter {
		DynamicActivity activity;
		private ArrayList<DynamicFeed> items;
		private Context context;

		@Override
		public final Object getItem(int position) {
			return getFeed(position);
		}

		public ActivityRef(Context context, ArrayList<DynamicFeed> items) {
			super();
			activity = DynamicActivity.this;
			this.items = items;
			this.context = context;
		}

		/**
		 * While items is still the activity's feeds list, this also appends to
		 * DynamicActivity.feeds.
		 */
		public final void addItems(ArrayList<DynamicFeed> list) {
			this.items.addAll(list);
			notifyDataSetChanged();
		}

		/**
		 * Replaces only the adapter's reference. DynamicActivity.feeds keeps the old list, and
		 * later addItems calls go to the new one.
		 */
		public final void setItems(ArrayList<DynamicFeed> list) {
			this.items = list;
			notifyDataSetChanged();
		}

		/**
		 * The position is an adapter index, which leaves out the list header.
		 */
		public final void removeItem(int position) {
			this.items.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			return this.items.size();
		}

		public final DynamicFeed getFeed(int position) {
			return this.items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated and its views cached in a holder once; a recycled row reuses the
		 * holder from its tag. Each part is then set or hidden for this feed, because a recycled
		 * row still shows the previous feed's content and visibility.
		 */
		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			DynamicFeed feed = this.items.get(position);
			DynamicActivity.ReplyViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.item_dynamic, null);
				holder = activity.new ReplyViewHolder();
				holder.avatarView = ((MaskImageView) convertView
						.findViewById(R.id.image_dynamic_avatar));
				holder.nameView = ((TextView) convertView
						.findViewById(R.id.text_feed_name));
				holder.contentView = ((TextView) convertView
						.findViewById(R.id.text_feed_content));
				holder.picGrid = ((GridLayout) convertView
						.findViewById(R.id.layout_image_grid));
				holder.singlePicView = ((MaskImageView) convertView
						.findViewById(R.id.image_single_dynamic));
				holder.timeView = ((TextView) convertView
						.findViewById(R.id.text_feed_time));
				holder.deleteView = ((TextView) convertView
						.findViewById(R.id.text_feed_delete));
				holder.replyContainer = ((LinearLayout) convertView
						.findViewById(R.id.layout_feed_like));
				holder.replyCountView = ((TextView) convertView
						.findViewById(R.id.text_feed_like_count));
				holder.commentContainer = ((LinearLayout) convertView
						.findViewById(R.id.list_dynamic_comment));
				holder.replyButton = ((Button) convertView
						.findViewById(R.id.btn_add_edit));
				holder.infoLayout = ((LinearLayout) convertView
						.findViewById(R.id.layout_url));
				holder.infoAvatarView = ((MaskImageView) convertView
						.findViewById(R.id.image_url));
				holder.infoNameView = ((TextView) convertView
						.findViewById(R.id.text_url_content));
				convertView.findViewById(R.id.text_url_arrow);
				holder.infoTextView = ((TextView) convertView
						.findViewById(R.id.text_url_count));
				// The delete listener is created once per row view. It learns which feed to delete
				// from the position tag set further down on each bind.
				holder.deleteView.setOnClickListener(new DeleteDynamicClickListener(this));
				// The grid is cast for child indexes 0 to 8, so the layout must hold nine
				// MaskImageView cells. All ten picture views are registered through addMaskView,
				// and onDestroy calls resetMasks(true) on this adapter.
				addMaskView(holder.singlePicView);
				for (int i = 0; i < 9; i++) {
					addMaskView((MaskImageView) holder.picGrid.getChildAt(i));
				}
				convertView.setTag(holder);
			} else {
				holder = (DynamicActivity.ReplyViewHolder) convertView.getTag();
			}
			holder.nameView.setText(feed.custName.trim());
			// For non-empty content, the normalized text is written back into feed.content. Every
			// ASCII space is then removed, not only the ends: "a b" shows as "ab". Expression
			// codes are parsed into images before links are highlighted.
			if (!"".equals(feed.content) && feed.content != null) {
				holder.contentView.setVisibility(View.VISIBLE);
				feed.content = AppUtils.normalizeBrackets(feed.content);
				holder.contentView
						.setText(ExpressionHelper
								.parseExpression(activity, feed.content
										.trim().replace(" ", "")));
				DynamicActivity.highlightLinks(activity, holder.contentView);
			} else {
				holder.contentView.setVisibility(View.GONE);
			}
			holder.contentView.setOnLongClickListener(new FeedLongClickListener(this, feed));
			holder.contentView.setOnTouchListener(activity.longPressListener);
			// A link card appears only when the feed has a url. It shows the tag as an image URL,
			// or the app logo when the tag is empty. Its text is the source, falling back to the
			// url itself.
			if (!TextUtils.isEmpty(feed.url)) {
				holder.infoLayout.setVisibility(View.VISIBLE);
				holder.infoNameView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(feed.tag))
					holder.infoAvatarView.loadUrl(feed.tag);
				else
					holder.infoAvatarView.setBackgroundResource(R.drawable.ic_logo);
				if (!TextUtils.isEmpty(feed.source)) {
					holder.infoTextView.setText(feed.source);
				} else {
					holder.infoTextView.setText(feed.url);
				}
				holder.infoLayout.setOnClickListener(new OpenWebViewListener(this, feed));
			} else {
				holder.infoLayout.setVisibility(View.GONE);
				holder.infoNameView.setVisibility(View.GONE);
			}
			// The container is cleared only when comments exist. Clearing avoids duplicate replies
			// on a recycled row; with no comments the container is hidden instead.
			if (feed.comments.size() > 0) {
				holder.commentContainer.setVisibility(View.VISIBLE);
				holder.commentContainer.removeAllViews();
			} else {
				holder.commentContainer.setVisibility(View.GONE);
			}
			holder.avatarView.loadUrl(AppUtils.getAvatarUrl("l4",
					feed.custId, 4));
			holder.avatarView.setOnClickListener(new OpenChatListener(this, feed));
			// All grid cells are hidden first; only the cells needed for this feed are shown again
			// below.
			int childCount = holder.picGrid.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ImageView child = (ImageView) holder.picGrid.getChildAt(i);
				if (child != null)
					child.setVisibility(View.GONE);
			}
			// One picture uses the single view, resized to pictureSize when both sides are
			// positive; otherwise it keeps its current layout size. Several pictures fill grid
			// cells in order, and pictures past index 8 are skipped, so 12 pictures show cells 0
			// to 8. With no pictures only the single view is hidden, and the grid keeps its
			// already-hidden cells.
			if ((feed.pictures != null) && (feed.pictures.size() > 0))
				if (feed.pictures.size() == 1) {
					holder.singlePicView.setVisibility(View.VISIBLE);
					holder.picGrid.setVisibility(View.GONE);
					if ((feed.pictureSize != null)
							&& (feed.pictureSize.width > 0)
							&& (feed.pictureSize.height > 0)) {
						ViewGroup.LayoutParams layoutParams = holder.singlePicView
								.getLayoutParams();
						layoutParams.width = feed.pictureSize.width;
						layoutParams.height = feed.pictureSize.height;
						holder.singlePicView.setLayoutParams(layoutParams);
					}
					holder.singlePicView
							.loadUrlAndEnableRecycle(feed.pictures.get(0).smallUrl);
					holder.singlePicView.setOnClickListener(new OpenPictureListener(this, feed));
					holder.singlePicView.setOnLongClickListener(new ReplyFeedLongClickListener(this, feed));
				} else {
					holder.singlePicView.setVisibility(View.GONE);
					holder.picGrid.setVisibility(View.VISIBLE);
					for (int i = 0; i < feed.pictures.size(); i++) {
						if (i <= 8) {
							String url = feed.pictures.get(i).smallUrl;
							MaskImageView pictureView = (MaskImageView) holder.picGrid.getChildAt(i);
							pictureView.setVisibility(View.VISIBLE);
							pictureView.loadUrlAndEnableRecycle(url);
							pictureView.setOnClickListener(new PictureClickListener(this, i, feed));
							pictureView.setOnLongClickListener(new PictureLongClickListener(this, i, feed));
						}
					}
				}
			else
				holder.singlePicView.setVisibility(View.GONE);
			TextView timeView = holder.timeView;
			// feed.location holds a count of seconds as text and is turned into milliseconds:
			// "120" becomes 120000. Text that is not a number makes Long.valueOf throw.
			long time = 1000 * Long.valueOf(feed.location).longValue();
			timeView.setText(AppUtils.formatMessageTime(new Date(time)));
			// The delete link appears only on the current user's own feeds.
			if (feed.custId.equals(JingYingHuiApplication.appPrefs.getCustId()))
				holder.deleteView.setVisibility(View.VISIBLE);
			else
				holder.deleteView.setVisibility(View.GONE);
			holder.deleteView.setTag(Integer.valueOf(position));
			DynamicActivity.bindLikes(feed, holder.replyContainer,
					holder.replyCountView);
			// One reply view is inflated per comment on every bind. The comment count is passed in
			// so the last view can hide its separator.
			for (int i = 0; i < feed.comments.size(); i++) {
				View replyView = DynamicActivity.createReplyView(activity,
						feed, feed.comments.get(i), position, i,
						holder.commentContainer, feed.comments.size());
				holder.commentContainer.addView(replyView);
			}
			// Refreshed on every bind because the holder moves between positions. showPopupMenu
			// reads it back through the reply button's tag.
			holder.position = position;
			holder.replyButton.setTag(holder);
			holder.replyButton
					.setOnClickListener(new MoreButtonClickListener(this));
			return convertView;
		}
	}

	/**
	 * An inner class, so it is created through activity.new. position holds the adapter index of
	 * the feed last bound into the row.
	 */
	final class ReplyViewHolder {
		int position;
		MaskImageView avatarView;
		TextView nameView;
		TextView contentView;
		public GridLayout picGrid;
		public MaskImageView singlePicView;
		TextView timeView;
		TextView deleteView;
		LinearLayout replyContainer;
		TextView replyCountView;
		Button replyButton;
		LinearLayout commentContainer;
		LinearLayout infoLayout;
		MaskImageView infoAvatarView;
		TextView infoNameView;
		TextView infoTextView;
	}

	/**
	 * Scrolls so the selected feed sits at the top, adding the header count to the adapter index.
	 * If the emoji toggle exists, it then fires a tap on it, which runs ToggleClickListener.
	 */
	public final void showInputPanel() {
		inputFocused = true;
		inputPanel.setVisibility(View.VISIBLE);
		inputEdit.requestFocus();
		listView.setSelection(listView.getHeaderViewsCount() + selectedPosition);
		if (emojiToggle != null) {
			emojiToggle.performClick();
		}
	}

	final void hidePopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The dots are rebuilt on every call, one per adapter page, with -2 meaning WRAP_CONTENT. The
	 * dot at the selected index gets R.drawable.point and the rest get point_selected.
	 */
	static void updatePageIndicator(DynamicActivity activity, int selected) {
		int count = activity.emojiAdapter.getCount();
		activity.pageIndicator.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					-2, -2);
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.topMargin = 5;
			params.bottomMargin = 5;
			if (selected == i) {
				dot.setImageResource(R.drawable.point);
			} else {
				dot.setImageResource(R.drawable.point_selected);
			}
			dot.setLayoutParams(params);
			activity.pageIndicator.addView(dot);
		}
	}

	final void hideKeyboard() {
		InputMethodManager inputMethodManager;
		if (inputEdit != null) {
			// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
			inputMethodManager = (InputMethodManager) getSystemService("input_method");
			inputMethodManager.hideSoftInputFromWindow(
					inputEdit.getWindowToken(), 0);
		}
	}

	/**
	 * Flag 2 is InputMethodManager.SHOW_FORCED.
	 */
	static void showKeyboard(DynamicActivity activity) {
		((InputMethodManager) activity.inputEdit.getContext()
				.getSystemService("input_method")).showSoftInput(
				activity.inputEdit, 2);
	}

	/**
	 * Needs selectedFeed, which showPopupMenu sets. The feed's avatarUrl field is parsed as an int
	 * for the request, so non-numeric text throws.
	 */
	public final void likeFeed() {
		LikeFeedRequest request = new LikeFeedRequest(Integer.parseInt(selectedFeed.avatarUrl));
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0), new PublishResultCallback(
						this));
	}

	/**
	 * A replyToId of 0 sends a plain comment on selectedFeed. The callback receives the content so
	 * it can show what was sent.
	 */
	private void sendReply(String content, int replyToId) {
		ReplyFeedRequest request = new ReplyFeedRequest(replyToId,
				Integer.parseInt(selectedFeed.avatarUrl), content);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new CommentResultCallback(this, content));
	}

	/**
	 * Joins the trimmed like names with commas and no trailing comma, so "A " and "B" become
	 * "A,B", then converts the result with toHalfWidth. A null or empty like list hides the row.
	 */
	static void bindLikes(DynamicFeed feed, LinearLayout layout,
			TextView view) {
		if (feed.likes != null && feed.likes.size() > 0) {
			layout.setVisibility(View.VISIBLE);
			String names = "";
			for (int i = 0; i < feed.likes.size(); i++) {
				if (i == feed.likes.size() - 1) {
					names = new StringBuilder(String.valueOf(names)).append(
							feed.likes.get(i).value.trim()).toString();
				} else {
					names = new StringBuilder(String.valueOf(names))
							.append(feed.likes.get(i).value.trim()).append(",")
							.toString();
				}
			}
			view.setText(AppUtils.toHalfWidth(names));
			return;
		}
		layout.setVisibility(View.GONE);
	}

	/**
	 * replyId is parsed as a long. The feed position and comment index go to the callback so it
	 * can update that row.
	 */
	public final void deleteDynamic(String replyId, int feedPosition,
			int commentIndex) {
		DeleteRequest request = new DeleteRequest(Long.parseLong(replyId));
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new DeleteResultCallback(this, feedPosition, commentIndex));
	}

	/**
	 * The uploader is built with the image bytes and no reference is kept. The cover hint is
	 * hidden at once, without waiting for the upload result.
	 */
	public final void uploadBackground() {
		new BgPicUploader(imageBytes, new UserInfoCallback(this));
		coverLayout.setVisibility(View.GONE);
	}

	/**
	 * Requests the page in pageIndex; RefreshCallback handles the result.
	 */
	public final void loadFriendDynamics() {
		FriendDynamicListRequest request = new FriendDynamicListRequest(
				pageIndex);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(4),
				new RefreshCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_nav_search:
			ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
			items.add(new StringIntPair(getString(R.string.dynamic_publish_post), -1));
			items.add(new StringIntPair(getString(R.string.dynamic_publish_link), -1));
			ChoiceDialog.show(this, -1, items, new PublishChoiceListener(this));
			break;
		case R.id.nav_nav_back:
			hideKeyboard();
			// The keyboard is hidden first and FinishRunnable runs after 300 ms.
			new Handler().postDelayed(new FinishRunnable(this), 300L);
			break;
		case R.id.fdyn_cover:
			items = new ArrayList<StringIntPair>();
			items.add(new StringIntPair(getString(R.string.take_photo), -1));
			items.add(new StringIntPair(getString(R.string.choose_from_album), -1));
			ChoiceDialog.show(this, -1, items, new PhotoSourceChoiceListener(this));
			break;
		case R.id.fdyn_send_button:
			String content = inputEdit.getText().toString();
			// Whitespace-only text is rejected with a toast. The 140-character limit counts the
			// text as typed, before emoji codes are replaced.
			if (!TextUtils.isEmpty(content.trim())) {
				if (content.length() <= 140) {
					hideKeyboard();
					inputPanel.setVisibility(View.GONE);
					// Repeats the non-Chinese test used in onCreate, so emojiReplacements has
					// already been filled whenever this loop runs.
					if (!JingYingHuiApplication.languageCode.toLowerCase()
							.substring(0, 2).equals("zh")) {
						for (Map.Entry<String, String> entry : emojiReplacements
								.entrySet()) {
							content = content.replace(entry.getKey().toString(),
									entry.getValue().toString());
						}
					}
					// Answering a comment uses the stored replyToId, then resets the reply state
					// and the hint, so the next send is a plain comment again.
					if (isReplying) {
						sendReply(content, Integer.valueOf(replyToId).intValue());
						isReplying = false;
						replyToId = "0";
						inputEdit.setHint("");
					} else {
						sendReply(content, 0);
					}
				} else {
					JingYingHuiApplication.showToastById(R.string.comment_too_long);
				}
			} else {
				JingYingHuiApplication.showToastById(R.string.comment_empty);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK results are handled; every result then goes on to super. Code 0 brings a
		// list of picked photos, code 1 a single file name, and code 2 reloads from page 1.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				try {
					// The old list is cleared and then replaced by the extra. If the extra is
					// missing, the size() call throws, and the catch below prints it.
					this.selectedPhotos.clear();
					this.selectedPhotos = ((ArrayList<PhotoItem>) intent
							.getSerializableExtra("gl_arr"));
					if (this.selectedPhotos.size() > 0) {
						for (int i = 0; i < this.selectedPhotos.size(); i++) {
							String path = this.selectedPhotos.get(i).getPath();
							File dir = fileHelper.getAppCacheDir();
							String s = String
									.valueOf(AppUtils.md5Digest(path));
							File file = new File(dir, s + ".jpg");
							// Each picked photo is scaled to 720x720 and re-encoded as JPEG at
							// quality 80 under an md5-named cache file. imageBytes keeps only the
							// last photo; one that cannot be decoded is skipped.
							Bitmap bitmap = AppUtils.decodeRgbScaledBitmap(
									path, 90, 720, 720);
							if (bitmap == null) {
								continue;
							}
							FileOutputStream fileOutputStream = new FileOutputStream(
									file);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
									fileOutputStream);
							fileOutputStream.close();
							imageBytes = FileHelper.readBytes(file);
							// One message is sent for each photo that was encoded, so several
							// photos mean several messages.
							dynamicHandler.sendEmptyMessage(3);
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				break;
			case 1:
				try {
					bigPicFileName = intent.getStringExtra("big_pic_filename");
					// The image file named by the extra is read whole into imageBytes.
					imageBytes = FileHelper.readBytes(new File(bigPicFileName));
					dynamicHandler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				pageIndex = 1;
				loadFriendDynamics();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The view is the row's reply button, whose tag is the holder. The row's containers and feed
	 * are copied into the activity for later like and comment calls. The popup is built once and
	 * reused. It has an empty background so outside touches dismiss it, and it opens 180 dp left
	 * of the button and 20 px above it, in absolute screen coordinates (gravity 0).
	 */
	static void showPopupMenu(DynamicActivity activity, View view) {
		activity.selectedHolder = (ReplyViewHolder) view.getTag();
		int position = activity.selectedHolder.position;
		activity.replyContainer = activity.selectedHolder.replyContainer;
		activity.replyCountView = activity.selectedHolder.replyCountView;
		activity.selectedFeed = activity.feedAdapter.getFeed(position);
		activity.commentContainer = activity.selectedHolder.commentContainer;
		activity.selectedPosition = position;
		if (activity.popupWindow == null) {
			View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_dynamic_reply_pop,
					null);
			LinearLayout likeLayout = (LinearLayout) popupView
					.findViewById(R.id.reply_pop_like);
			LinearLayout commentLayout = (LinearLayout) popupView
					.findViewById(R.id.reply_pop_comment);
			activity.popupWindow = new PopupWindow(popupView, -2, -2, false);
			activity.popupWindow.setAnimationStyle(R.style.dynamic_reply_popup_animation);
			activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			activity.popupWindow.setOutsideTouchable(true);
			likeLayout.setOnClickListener(new ShareCheckClickListener(activity));
			commentLayout.setOnClickListener(new ClearReplyClickListener(activity));
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		activity.popupWindow.update();
		activity.popupWindow.showAtLocation(view, 0,
				location[0] - AppUtils.dipToPixels(activity, 180.0F),
				location[1] - 20);
	}

	/**
	 * Builds one comment view. The reply text reads prefix, source name, ": ", then content. Its
	 * spans are -16777216 (opaque black) over the prefix, a name link over the name plus the
	 * colon, and a content link over the rest, all with flag 18 (SPAN_INCLUSIVE_INCLUSIVE). With a
	 * 6-character prefix and the name "Ann", the name span covers 6 to 10 ("Ann:") and the content
	 * span starts at 10.
	 */
	static View createReplyView(DynamicActivity activity, DynamicFeed feed,
			ReplyEntity entity, int position, int index,
			LinearLayout container, int count) {
		View replyView = LayoutInflater.from(activity).inflate(R.layout.item_square_reply_list,
				null);
		MaskImageView avatarView = (MaskImageView) replyView
				.findViewById(R.id.reply_push_avatar_view);
		TextView repliedNameView = (TextView) replyView
				.findViewById(R.id.reply_push_name_view);
		TextView repliedContentView = (TextView) replyView
				.findViewById(R.id.reply_push_content_view);
		View lineView = replyView.findViewById(R.id.reply_push_separator);
		LinearLayout voiceLayout = (LinearLayout) replyView
				.findViewById(R.id.revert_audio_view);
		RelativeLayout voiceButtonLayout = (RelativeLayout) replyView
				.findViewById(R.id.play_layout);
		PlayRecordView record = (PlayRecordView) replyView
				.findViewById(R.id.revert_play_record_view);
		TextView voiceLengthView = (TextView) replyView
				.findViewById(R.id.revert_duration_view);
		replyView.findViewById(R.id.revert_loading_view);
		if (index == count - 1) {
			lineView.setVisibility(View.GONE);
		}
		// The voice area is tagged with the comment index. The record view is tagged with the
		// replyId, which onVoiceDownloaded compares to decide whether to play.
		voiceLayout.setTag(Integer.valueOf(index));
		record.setTag(entity.replyId);
		avatarView.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey,
				entity.custId, 4));
		avatarView.setOnClickListener(new ReplyAvatarClickListener(activity, entity));
		repliedNameView.setText(entity.custName.trim());
		repliedNameView.setOnClickListener(new RepliedNameClickListener(activity, entity));
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		String replyText = activity.getResources().getString(R.string.reply_to_prefix);
		if (entity.sourceCustId != 0) {
			spannableStringBuilder.append(new StringBuilder(
					String.valueOf(replyText))
					.append(entity.sourceCustName.trim()).append(": ").toString());
		}
		// Voice replies (typeId 2) show the audio row; text appears only when there is a source
		// user. No content is appended in that case, so the content span covers just the trailing
		// space.
		if (entity.typeId == 2) {
			voiceLayout.setVisibility(View.VISIBLE);
			if (entity.sourceCustId != 0) {
				repliedContentView.setVisibility(View.VISIBLE);
				DynamicController nameSpan = activity.new DynamicController(
						0, entity, position, container, index,
						entity.sourceCustId);
				DynamicController contentSpan = activity.new DynamicController(
						2, entity, position, container, index, 0);
				spannableStringBuilder.setSpan(new ForegroundColorSpan(
						-16777216), 0, replyText.length(), 18);
				spannableStringBuilder.setSpan(nameSpan,
						replyText.length(), entity.sourceCustName.trim().length() + 1
								+ replyText.length(), 18);
				spannableStringBuilder.setSpan(contentSpan,
						replyText.length() + entity.sourceCustName.trim().length() + 1,
						spannableStringBuilder.length(), 18);
				repliedContentView.setMovementMethod(LinkMovementMethod
						.getInstance());
				repliedContentView.setText(spannableStringBuilder);
			}
			voiceLengthView.setText(new StringBuilder(
					String.valueOf(entity.recordTime)).append("''").toString());
			// State 0 resets the view. State 1 resets the previously active view, makes this one
			// active and posts its start animation, so a rebound row keeps showing playback. Other
			// states leave the view untouched.
			if (entity.playState == 0) {
				record.setRecordState(1, true);
			} else if (entity.playState == 1) {
				if (activity.playRecordView != null) {
					activity.playRecordView.setRecordState(1, true);
				}
				activity.playRecordView = record;
				new Handler().post(new PlayRecordStartTask(record));
			}
			voiceLayout.setOnClickListener(new ReplyClickListener(activity, position, feed, entity, container));
			voiceButtonLayout.setOnClickListener(new PlayRecordClickListener(activity, record, entity));
		} else if (entity.typeId == 1) {
			repliedContentView.setVisibility(View.VISIBLE);
			DynamicController nameSpan = activity.new DynamicController(0,
					entity, position, container, index, entity.sourceCustId);
			spannableStringBuilder.append(ExpressionHelper.parseExpression(
					activity, entity.content.trim()));
			DynamicController contentSpan = activity.new DynamicController(2,
					entity, position, container, index, 0);
			if (entity.sourceCustId != 0) {
				spannableStringBuilder.setSpan(new ForegroundColorSpan(
						-16777216), 0, replyText.length(), 18);
				spannableStringBuilder.setSpan(nameSpan,
						replyText.length(), entity.sourceCustName.trim().length() + 1
								+ replyText.length(), 18);
				spannableStringBuilder.setSpan(contentSpan,
						replyText.length() + entity.sourceCustName.trim().length() + 1,
						spannableStringBuilder.length(), 18);
			} else {
				spannableStringBuilder.setSpan(contentSpan, 0,
						spannableStringBuilder.length(), 18);
			}
			repliedContentView.setMovementMethod(LinkMovementMethod
					.getInstance());
			repliedContentView.setText(spannableStringBuilder);
		}
		return replyView;
	}

	/**
	 * custId must be numeric text, since it is parsed as a long.
	 */
	static void openUserPage(DynamicActivity activity, String custId) {
		activity.startActivity(JingYingHuiApplication.getInstance()
				.createIntentForUser(Long.valueOf(custId).longValue()));
	}

	public final void stopPlaying() {
		AudioPlayer.getInstance().stop();
		if (playingReply != null)
			playingReply.playState = 0;
		if (playRecordView != null)
			playRecordView.setRecordState(1, true);
	}

	/**
	 * On success the reply is marked downloaded and playing, but playVoice runs only if the active
	 * row still shows this reply. On failure the download state is reset to 0.
	 */
	static void onVoiceDownloaded(DynamicActivity activity,
			ReplyEntity reply, boolean success) {
		if (success) {
			reply.downloadState = 1;
			reply.playState = 1;
			if (activity.playRecordView != null) {
				String tag = (String) activity.playRecordView.getTag();
				// Only start playback if the downloaded reply is the one shown in the active view
				if (tag != null && tag.equals(reply.replyId)) {
					activity.playVoice(reply);
				}
			}
		} else {
			reply.downloadState = 0;
		}
	}

	/**
	 * The download runs on its own thread; its outcome is reported back through onVoiceDownloaded.
	 */
	public final void downloadReply(ReplyEntity reply) {
		new Thread(new VoiceDownloadTask(this, reply)).start();
	}

	/**
	 * Works as a toggle. Tapping the reply that is playing stops it. Tapping another reply stops
	 * the current one, resets its state and plays the new one. playRecordView must be set before a
	 * play starts. Either kind of exception resets playState to 0.
	 */
	final void playVoice(ReplyEntity reply) {
		if (AudioPlayer.getInstance().isPlaying()) {
			AudioPlayer.getInstance().stop();
			if ((playingReply != null) && (playingReply == reply)) {
				playingReply.playState = 0;
				return;
			}
		}
		if (playingReply != null)
			playingReply.playState = 0;
		if (reply != null) {
			playingReply = reply;
			playingReply.playState = 1;
			try {
				AudioPlayer.getInstance().play(reply.localPath);
				playRecordView.startPlaying(1, true);
				return;
			} catch (IllegalStateException e) {
				playingReply.playState = 0;
				e.printStackTrace();
				return;
			} catch (Exception e) {
				playingReply.playState = 0;
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set again on every resume because AudioPlayer.getInstance() is one
		// instance shared by all callers.
		AudioPlayer.getInstance().setListener(new PlaybackStateCallback(this));
	}

	/**
	 * A clickable span inside a reply's text. Type 0 is the name link and opens a user page; type
	 * 2 is the content and deletes or answers the comment; other types do nothing on click.
	 */
	public final class DynamicController extends ClickableSpan {
		DynamicActivity activity;
		private int index;
		private LinearLayout layout;
		private int position;
		private ReplyEntity reply;
		private int replyToId;
		private int type;

		public DynamicController(int type, ReplyEntity reply, int position,
				LinearLayout layout, int index, int replyToId) {
			super();
			activity = DynamicActivity.this;
			this.type = type;
			this.reply = reply;
			this.position = position;
			this.layout = layout;
			this.index = index;
			this.replyToId = replyToId;
		}

		@Override
		public final void onClick(View view) {
			switch (this.type) {
			case 0:
				// A non-zero replyToId means the span covers the quoted source user, so that
				// user's page opens instead of the comment author's.
				if (replyToId == 0)
					activity.startActivity(JingYingHuiApplication
							.getInstance().createIntentForUser(
									Long.valueOf(reply.custId).longValue()));
				else
					activity.startActivity(JingYingHuiApplication
							.getInstance().createIntentForUser(
									Long.valueOf(reply.sourceCustId).longValue()));
				break;
			case 2:
				// The user's own comment asks to confirm deletion. The negative button, labelled
				// confirm_ok, deletes; the positive button, labelled cancel, only dismisses.
				// Another user's comment sets the reply state, targets that author and opens the
				// input panel with a "prefix name:" hint.
				String tmpCustName = this.reply.custName;
				String replyId = this.reply.replyId;
				activity.commentContainer = layout;
				activity.replyIndex = this.index;
				activity.selectedPosition = this.position;
				if (this.reply.custId.equals(JingYingHuiApplication.appPrefs
						.getCustId())) {
					MessageDialog.Builder builder = new MessageDialog.Builder(
							activity);
					builder.setTitle(R.string.dialog_tip_title);
					builder.setMessage(activity.getResources().getString(
							R.string.delete_comment_prompt));
					builder.setNegativeButton(R.string.confirm_ok, new DeleteDynamicConfirmListener(this, replyId));
					builder.setPositiveButton(R.string.confirm_cancel, new DismissAlertListener());
					builder.create().show();
				} else {
					this.activity.isReplying = true;
					this.activity.replyToId = this.reply.custId;
					this.activity.selectedFeed = this.activity.feedAdapter.getFeed(this.position);
					this.activity.inputEdit.setHint(new StringBuilder(
							String.valueOf(this.activity.getResources()
									.getString(R.string.reply_to_prefix).trim())).append(
							tmpCustName.trim()).append(":").toString());
					this.activity.showInputPanel();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Type 0 is drawn in R.color.CLR6E82AB and other types in CLR000000, all at SP14 with no
		 * underline, overriding the link style.
		 */
		@Override
		public final void updateDrawState(TextPaint textPaint) {
			if (this.type == 0)
				textPaint.setColor(
						activity.getResources().getColor(R.color.CLR6E82AB));
			else
				textPaint.setColor(
						activity.getResources().getColor(R.color.CLR000000));
			textPaint.setTextSize(activity.getResources().getDimension(R.dimen.SP14));
			textPaint.setUnderlineText(false);
		}
	}

	/**
	 * The position is an adapter index. The feed's avatarUrl field is parsed as an int for the
	 * delete request.
	 */
	public final void deleteFeed(int position) {
		DeleteRequest request = new DeleteRequest(Integer.parseInt(feedAdapter.getFeed(position).avatarUrl));
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new SendResultCallback(this));
	}

	@Override
	protected void onDestroy() {
		if (feedAdapter != null) {
			feedAdapter.resetMasks(true);
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Shows a two-item menu (collect, forward) in a dialog. The item listener is attached after
	 * the dialog is shown and carries the feed, type, URL and builder.
	 */
	static void showFeedMenu(DynamicActivity activity, int type,
			DynamicFeed feed, String url) {
		String[] menuItems = {
				activity.getResources().getString(R.string.feed_option_collect),
				activity.getResources().getString(R.string.feed_option_forward) };
		MessageDialog.Builder builder = new MessageDialog.Builder(activity);
		ListView menuList = new ListView(activity);
		menuList.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		menuList.setTag(menuItems);
		menuList.setAdapter(new ArrayAdapter<String>(activity.getBaseContext(),
				R.layout.layout_custom_contenxt_menu, menuItems));
		builder.setListView(menuList);
		builder.setMessage("");
		builder.create().show();
		menuList.setOnItemClickListener(new ReplyOptionsItemClickListener(activity,
				feed, type, url, builder));
	}

	/**
	 * A feed with no URL is forwarded as text (category "1"), and one with a URL as category "2".
	 * A URL containing "/o.jpg" has every "o.jpg" replaced by "s.jpg", so ".../o.jpg" becomes
	 * ".../s.jpg".
	 */
	public final void forwardFeed(DynamicFeed feed, String urlString) {
		EliteMsg eliteMsg = new EliteMsg();
		if (TextUtils.isEmpty(urlString)) {
			eliteMsg.category = "1";
			eliteMsg.content = feed.content;
		} else {
			eliteMsg.category = "2";
			String tmpS = urlString;
			if (urlString.indexOf("/o.jpg") >= 0) {
				tmpS = urlString.replace("o.jpg", "s.jpg");
			}
			eliteMsg.content = tmpS;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("forwardMsg", eliteMsg);
		AppUtils.startActivityWithExtras(this, PickTalkActivity.class, bundle);
	}

	public final void favoriteFeed(int type, DynamicFeed feed, String url) {
		// The loading view appears before the request. Only type 1 sends the feed's text; other
		// types send an empty content with the URL.
		loadingView.setVisibility(View.VISIBLE);
		String content = "";
		if (type == 1) {
			content = feed.content;
		}
		SetFavoriteRequest request = new SetFavoriteRequest(type,
				Integer.valueOf(String.valueOf(feed.custId)), "", content, url, "",
				feed.custName);

		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0), new CollectRequestCallback(this, type, feed, url));
	}

	/**
	 * Stores the collect record under the MediaInfo field names as they stand. id holds type, size
	 * holds the numeric custId, mediaType holds content, md5 holds custName, and thumbnail holds
	 * the number as text.
	 */
	public static void saveFavorite(int duration, DynamicFeed feed, int type,
			String url, long thumbnail) {
		MyCollectDao dao = new MyCollectDao();
		MediaInfo mediaInfo = new MediaInfo();
		mediaInfo.id = type;
		mediaInfo.duration = duration;
		mediaInfo.width = 0;
		mediaInfo.size = Integer.valueOf(feed.custId).intValue();
		mediaInfo.path = "";
		mediaInfo.mediaType = feed.content;
		mediaInfo.url = url;
		mediaInfo.title = "";
		mediaInfo.md5 = feed.custName;
		mediaInfo.height = 0;
		mediaInfo.thumbnail = String.valueOf(thumbnail);
		dao.insert(mediaInfo);
	}

	/**
	 * Handles a backspace in the input: a whole "[prefix...]" emoji tag right
	 * before the cursor is removed at once, otherwise a single character.
	 */
	static void deleteBeforeCursor(DynamicActivity activity, String prefix) {
		if (activity.inputEdit != null) {
			int selectionStart = activity.inputEdit.getSelectionStart();
			String text = activity.inputEdit.getText().toString();
			if (!TextUtils.isEmpty(text) && selectionStart != 0) {
				String before = text.substring(0, selectionStart);
				String after = text.substring(selectionStart, text.length());
				String lastChar = text.substring(selectionStart - 1,
						selectionStart);
				// The tag counts as whole only when the "[" + prefix opening comes after the last
				// "] " before the cursor, looking at the text before the final character. Example:
				// "hi[e01]" with the cursor at 7 and prefix "e" gives tagStart 2 and tagEnd -1, so
				// the result is "hi" with the cursor at 2.
				int tagStart = before.lastIndexOf("[" + prefix);
				int tagEnd = before.substring(0, before.length() - 1)
						.lastIndexOf("] ");
				if ("]".equals(lastChar) && tagStart > tagEnd
						&& tagStart != -1) {
					activity.inputEdit.setText(new StringBuilder(String
							.valueOf(before.substring(0, tagStart))).append(
							after).toString());
					Editable editable = activity.inputEdit.getText();
					if (editable instanceof Spannable) {
						Selection.setSelection((Spannable) editable, tagStart);
					}
				} else {
					// Otherwise one character before the cursor is removed and the cursor moves
					// back one. Empty text or a cursor at 0 does nothing.
					activity.inputEdit.setText(new StringBuilder(String
							.valueOf(before.substring(0, selectionStart - 1)))
							.append(after).toString());
					Editable editable = activity.inputEdit.getText();
					if (editable instanceof Spannable) {
						Spannable spannable = (Spannable) editable;
						selectionStart--;
						Selection.setSelection(spannable, selectionStart);
					}
				}
			}
		}
	}

	static void highlightLinks(DynamicActivity activity, TextView view) {
		Pattern pattern = Pattern
				.compile("(?i)(((http\\:\\/\\/)|(https\\:\\/\\/)|(www\\.))[a-zA-Z0-9\\./?%&amp;=\\#_\\+\\-\\:]+)");
		String scheme = String.format("%s/?%s=",
				new Object[] { "com.zendatec.jingyinghui://url", "url" });
		view.setLinkTextColor(activity.getResources().getColor(R.color.CLR007aff));
		LinkHighlighter.highlightMatches(view, pattern, scheme);
	}

	public static void deleteFileIfExists(String path) {
		File file = new File(path);
		// Only regular files are deleted; the result of delete is not checked.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Stops timers, overlay and recorder, then measures the length in whole seconds. A start at
	 * 100 and an end at 101 gives 1 and is rejected as too short; an end at 102 gives 2 and is
	 * uploaded. The record button is enabled again in every branch.
	 */
	static void stopRecording(DynamicActivity activity, String path) {
		activity.idle = false;
		activity.animationHandler.removeCallbacks(activity.animationRunnable);
		activity.loadHandler.removeCallbacks(activity.loadRunnable);
		activity.recordHintView.setVisibility(View.GONE);
		activity.recordEndTime = System.currentTimeMillis() / 1000L;
		activity.recordDuration = (int) (activity.recordEndTime - activity.recordStartTime);
		activity.recordMask.setVisibility(View.GONE);
		AudioRecorder.getInstance().stop();
		activity.cancelRecording = false;
		if (activity.recordStarted) {
			if (activity.recordDuration <= 1) {
				JingYingHuiApplication.showToastById(R.string.voice_too_short);
				activity.recordButton.setEnabled(true);
			} else {
				int duration = activity.recordDuration;
				File file = new File(path);
				byte[] data = null;
				// A failed read leaves data null, and null is passed to the uploader.
				try {
					data = AppUtils.readFileBytes(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The extension is the text after the last dot when the path has a dot past index
				// 0, else "amr". A copy of the file is kept under a new timed name before the
				// upload.
				String extension = !TextUtils.isEmpty(path)
						&& path.indexOf(".") > 0 ? path.substring(
						path.lastIndexOf(".") + 1, path.length()) : "amr";
				AppUtils.copyFile(path, FileHelper.createTimedFile("amr")
						.getAbsolutePath());
				new ChatFileUploader(data, extension, 0, new MessageSendCallback(
						activity, duration));
				activity.recordButton.setEnabled(true);
			}
		} else {
			activity.recordButton.setEnabled(true);
		}
		activity.recordStarted = false;
	}

	/**
	 * CountdownRunnable runs on a new thread, off the UI thread.
	 */
	static void startRecordThread(DynamicActivity activity) {
		new Thread(new CountdownRunnable(activity)).start();
	}

	/**
	 * Sends a voice reply (type 2) with its duration. replyToId and the custId of the feed at
	 * selectedPosition are parsed as ints, so both must already be set by an earlier row tap.
	 */
	static void sendVoiceReply(DynamicActivity activity, String dynamicId,
			String voiceUrl, int duration) {
		SetReplyRequest request = new SetReplyRequest(Long.valueOf(dynamicId),
				voiceUrl, 2, duration, 2, Integer.valueOf(activity.replyToId),
				Integer.valueOf(activity.feedAdapter.items
						.get(activity.selectedPosition).custId), 0);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new ReplyRequestCallback(activity, voiceUrl, duration));
	}
}
