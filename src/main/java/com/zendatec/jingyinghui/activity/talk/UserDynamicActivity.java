/*
 * Shows one customer's feed of posts in a pull-to-refresh list and lets the viewer like, comment
 * on, collect and forward them, with text, emoji or voice replies typed or recorded in a bottom
 * input bar. onCreate binds the views, attaches listener objects built around this activity,
 * requests the header background and loads the first page; every network result returns through a
 * callback object that is also built with the activity. Taps on rows, popups and comment spans
 * first store the target in shared fields (selectedItem, selectedPosition, selectedReplyIndex,
 * replyToId, replyingToComment), and sendReply and sendVoiceReply read them later. Voice replies
 * run through stopRecording, which reads and uploads the recorded file, and then sendVoiceReply.
 * Playback tracks one playingItem and one recordView so that only one clip is marked as playing
 * and animated at a time.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Context;
import android.graphics.Color;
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
import android.text.Spanned;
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
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.adapter.emoji.EmojiAdapter;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.database.MyCollectDao;
import com.zendatec.jingyinghui.dynamic.DeleteRequest;
import com.zendatec.jingyinghui.dynamic.DynamicBgPicRequest;
import com.zendatec.jingyinghui.dynamic.DynamicFeed;
import com.zendatec.jingyinghui.dynamic.LikeFeedRequest;
import com.zendatec.jingyinghui.dynamic.ReplyFeedRequest;
import com.zendatec.jingyinghui.entities.MediaInfo;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.mycollect.SetFavoriteRequest;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.reply.SetReplyRequest;
import com.zendatec.jingyinghui.request.CustDynamicListRequest;
import com.zendatec.jingyinghui.chat.ChatFileUploader;
import com.zendatec.jingyinghui.views.PlayRecordView;
import com.zendatec.jingyinghui.widget.MessageDialog;
import com.selrelio.client.utils.ExpressionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UserDynamicActivity extends SlideActivity implements View.OnClickListener {
	
	/**
	 * Read from the "isClassmates" intent extra in onCreate; getView shows each row's reply button
	 * only when this is true.
	 */
	private boolean isClassmates = false;

    protected FileHelper audioFileManager = new FileHelper();
    /**
     * Holds 140, the same limit onClick checks as a literal before sending.
     */
    int maxInputLength = 140;
    ImageView sendIcon = null;
    LinearLayout emojiBar;
    LinearLayout voiceBar;
    Button sendButton;
    LinearLayout emojiContainer;
    EmojiAdapter emojiAdapter;
    ViewPager emojiPager;
    LinearLayout pageIndicator;
    boolean inputVisible = false;
    
    /**
     * Row holder last picked in showActionPopup; its reply and comment layouts are copied into the
     * selected* fields below.
     */
    ViewHolder selectedHolder;

    private TextView headerName;
    private MaskImageView headerAvatar;

    private String custId;
    private String custName;
    View loadingView;
    PullToRefreshListView listView;
    LinearLayout headerLayout;
    
    MaskImageView headerCover;
    RelativeLayout recordLayout;
    TextView recordTimeText;
    /**
     * Cleared by stopRecording once any recording has ended.
     */
    boolean firstRecordPending = true;
    /**
     * Set through markRecordCancelled and cleared again at every stopRecording call.
     */
    boolean recordCancelled = false;
    /**
     * Only when this is true does stopRecording upload the recording; stopRecording always resets
     * it to false at the end.
     */
    boolean recordSending = false;

    View recordPanel;

    View inputBar;
    EditText inputEdit;
    
    private ImageView keyboardIcon;
    private ImageView emojiIcon;
    
    /**
     * Seconds, not milliseconds: stopRecording takes recordSeconds as recordEndTime minus this,
     * and recordEndTime is stored in seconds.
     */
    long recordStartTime;
    int recordSeconds;
    
    ImageView recordIcon;

    long recordEndTime;

    /**
     * Built in onCreate; its emoji map is used only in locales that are not Chinese.
     */
    private EmojiHelper languageHelper;
    /**
     * Stays null in Chinese locales; onClick reads it only under the same language check that
     * filled it.
     */
    private HashMap<String, String> emojiMap;
    
    static final int[] levelIcons = new int[] { R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5 };

    /**
     * The play view that is currently animated; playRecord starts its animation, and stopPlaying
     * and createCommentView reset it.
     */
    PlayRecordView recordView;
    /**
     * The reply whose audio is playing; its playState is set to 1 while it plays and back to 0
     * when it is stopped or replaced.
     */
    ReplyEntity playingItem;

    /**
     * Backing list handed to each DynamicAdapter; the adapter keeps this same reference, so
     * appendItems also grows this list.
     */
    ArrayList<DynamicFeed> dynamicList = new ArrayList<DynamicFeed>();
    /**
     * Page number sent with each CustDynamicListRequest.
     */
    int pageNo = 1;
    
    PopupWindow popupWindow;
    LinearLayout selectedReplyBar;
    TextView selectedReplyText;
    LinearLayout selectedCommentLayout;
    DynamicFeed selectedDynamic;
    CharSequence inputHint;
    /**
     * Customer id of the comment author being replied to; onClick and sendVoiceReply parse it with
     * Integer.valueOf, and onClick sets it to "0" after a comment reply.
     */
    String replyToId;
    /**
     * Chooses in onClick whether the text goes to replyToId or to the post itself (id 0).
     */
    boolean replyingToComment;
    DynamicFeed selectedItem;
    
    int pageCount;
    DynamicAdapter adapter;
    int replyCount;
    int touchStart = 0;
    int touchCount = 0;
    int currentPage;
    Rect tempRect;

    /**
     * These handlers are created while the activity is constructed, so they bind to the looper of
     * the thread that builds it.
     */
    Handler timerHandler = new Handler();
    Handler recordHandler = new Handler();
    Handler eventHandler = new DynamicEventHandler(this);
    /**
     * Built when the field is initialised, so JingYingHuiApplication.userData must already be set
     * when the activity is constructed.
     */
    final String recordFilePath = JingYingHuiApplication.userData.dataPath + "record.amr";
    Runnable recordRunnable = new RecordDelayRunnable(this);
    Runnable timerRunnable = new RecordTimerRunnable(this);
    Handler statusHandler = new RecordStatusHandler(this);
    public Handler callbackHandler = new UploadResultHandler(this);
    /**
     * Shared by every row's content text view; it is attached in getView.
     */
    View.OnTouchListener touchListener = new ContentTouchListener();

    /**
     * Static so that listener classes outside the activity can flag a cancel; stopRecording clears
     * the flag again.
     */
    static void markRecordCancelled(UserDynamicActivity activity) {
        activity.recordCancelled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_dynamic);
        
        // Defaults to false when the launching intent has no such extra.
        isClassmates = getIntent().getBooleanExtra("isClassmates", false);

        JingYingHuiApplication.addActivity(this);
        
        // 当前语言不是中文时根据文字生成表情
        languageHelper = new EmojiHelper((byte) 0);
        // substring(0, 2) needs a language code of at least two characters. In a Chinese locale no
        // emoji map is loaded, and onClick skips the replacement under the matching check.
        if (!JingYingHuiApplication.languageCode.substring(0, 2).equalsIgnoreCase("zh")) {
            emojiMap = languageHelper.getEmojiMap();
        }

        custId = getIntent().getStringExtra("cust_id");
        custName = this.getIntent().getStringExtra("cust_name");

        loadingView = this.findViewById(R.id.layout_loading);
        loadingView.setVisibility(View.VISIBLE);

        TextView textView = (TextView) this.findViewById(R.id.text_title);
        textView.setText(custName);

        listView = (PullToRefreshListView) this.findViewById(R.id.list_dynamic);
        listView.setScrollingCacheEnabled(false);
        listView.setFastScrollEnabled(false);

        // Inflated with no parent and added as a list header before refreshAdapter sets the
        // adapter; older ListView versions reject addHeaderView after setAdapter.
        View dynamicHeaderLayout = LayoutInflater.from(this).inflate(R.layout.layout_dynamic_list_header, null);
        listView.addHeaderView(dynamicHeaderLayout);
        listView.reset();
        dynamicHeaderLayout.findViewById(R.id.btn_change_bg).setVisibility(View.GONE);
        headerName = (TextView) dynamicHeaderLayout.findViewById(R.id.text_name);
        headerAvatar = (MaskImageView) dynamicHeaderLayout
                .findViewById(R.id.image_avatar);
        headerCover = (MaskImageView) dynamicHeaderLayout.findViewById(R.id.image_cover);
        headerLayout = (LinearLayout) dynamicHeaderLayout.findViewById(R.id.layout_header);
        
        // Replaced a few lines below by custName, which is the text that stays.
        headerName.setText(JingYingHuiApplication.userData.getName());
        
        this.sendButton = (Button) this.findViewById(R.id.btn_dynamic_send);
        
        this.keyboardIcon = (ImageView) this.findViewById(R.id.btn_dynamic_keyword);
        this.emojiIcon = (ImageView) this.findViewById(R.id.btn_dynamic_emoji);
        
        this.recordIcon = (ImageView) this.findViewById(R.id.image_record);
        this.recordLayout = (RelativeLayout) this.findViewById(R.id.layout_record);
        this.recordTimeText = (TextView) this.findViewById(R.id.text_record_time);

        this.recordPanel = this.findViewById(R.id.layout_dynamic_record);
        this.voiceBar = (LinearLayout) this.findViewById(R.id.voice_bar);
        this.emojiBar = (LinearLayout) this.findViewById(R.id.emoji_bar);
        
        // Avatar of the viewed customer, built from the "l4" key and size 4, as each row's avatar
        // is.
        headerAvatar.loadUrl(AppUtils.getAvatarUrl("l4", custId, 4));
        headerName.setText(custName);
        
        DynamicBgPicRequest bgPicRequest = new DynamicBgPicRequest(custId);
        // The background picture for this customer is requested here; LoadHeaderImageCallback
        // receives the result.
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(bgPicRequest).setMode(1), new LoadHeaderImageCallback(this));

        // Sets an adapter early, before the input views and listeners are bound.
        refreshAdapter();
        
        this.inputBar = this.findViewById(R.id.bottom_input);

        this.sendIcon = (ImageView) this.findViewById(R.id.btn_bottom_keyboard);
        this.inputEdit = (EditText) this.findViewById(R.id.edit_bottom_input);
        Button button = (Button) this.findViewById(R.id.btn_input_send);
        button.setOnClickListener(this);

        this.emojiPager = (ViewPager) this.findViewById(R.id.pager_emoji);
        this.pageIndicator = (LinearLayout) this.findViewById(R.id.layout_page_indicator);
        this.emojiContainer = (LinearLayout) this.findViewById(R.id.layout_emoji);

        // Taps on emoji cells go to DynamicEmojiListener; page changes go to
        // DynamicPageChangeListener, which drives the page indicator.
        this.emojiAdapter = new EmojiAdapter(
                this.getBaseContext(), new DynamicEmojiListener(this));

        this.emojiPager.setAdapter(this.emojiAdapter);
        this.emojiPager.setOnPageChangeListener(new DynamicPageChangeListener(this));
        
        this.sendIcon.setOnClickListener(new DynamicToggleClickListener(this));
        this.inputEdit.setOnTouchListener(new TouchPerformClickListener(this));
        this.inputEdit.addTextChangedListener(new ContentLengthWatcher(this));

        this.findViewById(R.id.text_back_title).setOnClickListener(this);
        listView.setRecyclerListener(new DynamicRecycleListener(this));

        listView.setOnRefreshListener(new DynamicRefreshListener(this));
        listView.setOnLoadMoreListener(new DynamicLoadMoreListener(this));

        listView.setOnTouchListener(new DynamicHidePanelTouchListener(this));
        
        this.keyboardIcon.setOnClickListener(new DynamicCancelClickListener(this));
        
        this.emojiIcon.setOnClickListener(new DynamicShowInputClickListener(this));
        
        // 长按说话的按钮监听
        this.sendButton.setOnTouchListener(new DynamicVoiceTouchListener(this));
        // Rebuilds the adapter over the same dynamicList once all listeners are set, just before
        // the first page request.
        refreshAdapter();
        loadDynamicList();
    }

    /**
     * Resets the list and binds a new DynamicAdapter. The adapter shares the dynamicList reference
     * instead of copying it, so rows reflect whatever that list holds.
     */
    public final void refreshAdapter() {
        listView.reset();
        adapter = new DynamicAdapter(this, this.dynamicList);
        listView.setAdapter(adapter);
    }

    public final void loadDynamicDetail(int position) {
        // The feed's avatarUrl field is parsed as its numeric id, as deleteDynamic and sendReply
        // also do; a value that is not numeric throws NumberFormatException.
        DeleteRequest request = new DeleteRequest(Integer.parseInt(adapter.getItemAt(position).avatarUrl));
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
                new DynamicRequestCallback(this));
    }
    
    /**
     * Called once the selected* fields are set. It shows the input bar, focuses the editor,
     * scrolls to the chosen row and then fires the send icon's toggle listener.
     */
    public final void showReplyInput() {
        this.inputVisible = true;

        this.inputBar.setVisibility(View.VISIBLE);

        this.inputEdit.requestFocus();
        // ListView positions count header views but selectedPosition is an adapter index. With one
        // header and selectedPosition 3, the list selects position 4.
        listView.setSelection(listView.getHeaderViewsCount() + this.selectedPosition);
        if (this.sendIcon != null) {
            this.sendIcon.performClick();
        }
    }

    // 重建表情页指示点，选中页显示高亮
    static void updatePageIndicator(UserDynamicActivity activity, int selectedPage) {
        // One dot per emoji page. The indicator is emptied and rebuilt on each call, so the number
        // of dots always equals getCount.
        int count = activity.emojiAdapter.getCount();
        activity.pageIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(activity);
            // -2 is WRAP_CONTENT for both width and height; the margins below are raw pixels, not
            // dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.topMargin = 5;
            params.bottomMargin = 5;
            if (selectedPage == i) {
                dot.setImageResource(R.drawable.point);
            } else {
                dot.setImageResource(R.drawable.point_selected);
            }
            dot.setLayoutParams(params);
            activity.pageIndicator.addView(dot);
        }
    }
    
    final void hideKeyboard()// 隐藏键盘
    {
        // The window token of the editor is needed to close the keyboard; without an editor
        // nothing is done.
        if (inputEdit != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * SHOW_FORCED opens the keyboard even when the editor does not yet have focus from a user
     * touch.
     */
    static void showKeyboard(UserDynamicActivity activity) {
        ((InputMethodManager) activity.inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.inputEdit, InputMethodManager.SHOW_FORCED);
    }

    public final void deleteDynamic() {
        // Relies on selectedItem having been set by showActionPopup; the numeric id comes from its
        // avatarUrl, and DynamicPostCallback handles the result.
        int id = Integer.parseInt(selectedItem.avatarUrl);
        LikeFeedRequest request = new LikeFeedRequest(id);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
                new DynamicPostCallback(this));

    }

    // 评论
    private void sendReply(String content, int replyCustId) {
    	// replyCustId is 0 for a reply to the post itself, or the customer id of the comment
    	// author; the content goes to SendMessageCallback along with the request.
    	int id = Integer.parseInt(this.selectedItem.avatarUrl);
    	ReplyFeedRequest request = new ReplyFeedRequest(replyCustId, id, content);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
                new SendMessageCallback(this, content));
    }

    // 显示点赞人名字，没有点赞时隐藏
    static void showLikeNames(DynamicFeed item, LinearLayout likeLayout, TextView likeNamesText) {
        // Joins trimmed liker names with commas and adds none after the last name: likes "A " and
        // "B" give "A,B", which is then converted by toHalfWidth. With no likes or a null list the
        // row is hidden.
        if ((item.likes != null) && (item.likes.size() > 0)) {
            likeLayout.setVisibility(View.VISIBLE);
            String likeNamesTemp = "";
            for (int i = 0; i < item.likes.size(); i++) {
                if (i == item.likes.size() - 1) {
                    likeNamesTemp = likeNamesTemp + item.likes.get(i).value.trim();
                } else {
                    likeNamesTemp = likeNamesTemp + item.likes.get(i).value.trim() + ",";
                }
            }
            likeNamesText.setText(AppUtils.toHalfWidth(likeNamesTemp));
            return;
        }
        likeLayout.setVisibility(View.GONE);
    }

    /**
     * Parses the id as a long. DeleteCommentCallback receives the row position and comment index
     * so it can find the comment to update.
     */
    public final void loadDynamicById(String id, int position, int itemIndex) {
    	DeleteRequest request = new DeleteRequest(Long.parseLong(id));
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new DeleteCommentCallback(this, position, itemIndex));   
    }

    /**
     * Adapter index of the chosen row, not counting headers; it is set by showActionPopup and
     * ReplySpan and read by showReplyInput and sendVoiceReply.
     */
    int selectedPosition = 0;
    /**
     * Index of the chosen comment inside its row's comment layout.
     */
    int selectedReplyIndex = 0;
    
    // 下拉刷新 /加载动态
    public final void loadDynamicList() {
    	// Requests page pageNo for custId; LoadDynamicListCallback receives the list.
    	CustDynamicListRequest dynamicListRequest = new CustDynamicListRequest(pageNo, this.custId);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(dynamicListRequest).setMode(4),
                new LoadDynamicListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back_title: {
            	this.hideKeyboard();
            	// The finish runs 300 ms after the keyboard hide request instead of at once.
            	new Handler().postDelayed(new FinishActivityRunnable(this) , 300);
                break;
            }

            case R.id.btn_input_send: {
                String content = this.inputEdit.getText().toString();
                // Text made only of whitespace is rejected. The 140 limit is checked on the
                // untrimmed text as typed, before any emoji keys are replaced, so 141 typed
                // characters show lang_1305 even if replacement would shorten them.
                if (!TextUtils.isEmpty(content.trim())) {
                    if (content.length() <= 140) {
                        this.hideKeyboard();
                        this.inputBar.setVisibility(View.GONE);
                        String lang = JingYingHuiApplication.languageCode.toLowerCase()
                                .substring(0, 2);

                        // Each emoji text key is swapped for its mapped value across the whole
                        // message before it is sent.
                        if (!lang.equals("zh")) {
                            for (Map.Entry<String, String> item : emojiMap
                                    .entrySet()) {
                                content = content.replace(
                                        item.getKey().toString(),
                                        item.getValue().toString());
                            }
                        }

                        // After a comment reply the target is reset to "0" and the hint cleared,
                        // so the next send goes to the post unless a comment span is tapped again.
                        if (this.replyingToComment) {
                            sendReply(content, Integer.valueOf(this.replyToId));
                            this.replyingToComment = false;
                            this.replyToId = "0";
                            this.inputEdit.setHint("");
                        } else {
                            sendReply(content, 0);
                        }
                    } else {
                        JingYingHuiApplication.showToastById(R.string.lang_1305);
                    }
                } else {
                    JingYingHuiApplication.showToastById(R.string.no_input);
                }
                break;
            }
            
            default:
            	break;
        }
    }

    // 弹出点赞/评论操作框
    static void showActionPopup(UserDynamicActivity activity, View anchor) {
        // The anchor's tag must be the ViewHolder that getView stores on the reply button. Its
        // layouts and the row's feed are copied into the activity so the popup's like and comment
        // listeners act on that row.
        activity.selectedHolder = (ViewHolder) anchor.getTag();
        int position = activity.selectedHolder.position;
        activity.selectedReplyBar = activity.selectedHolder.replyLayout;
        activity.selectedReplyText = activity.selectedHolder.replyCountText;
        activity.selectedItem = activity.adapter.getItemAt(position);
        activity.selectedCommentLayout = activity.selectedHolder.commentLayout;
        activity.selectedPosition = position;
        // The popup is built once and then reused for every row; onDestroy dismisses it. Setting a
        // background drawable together with outside touchable lets a touch outside dismiss it.
        if (activity.popupWindow == null) {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_dynamic_reply_pop, null);
            LinearLayout likeAction = (LinearLayout) popupView.findViewById(R.id.reply_pop_like);
            LinearLayout commentAction = (LinearLayout) popupView.findViewById(R.id.reply_pop_comment);
            activity.popupWindow = new PopupWindow(popupView, -2, -2, false);
            activity.popupWindow.setAnimationStyle(R.style.dynamic_reply_popup_animation);
            activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            activity.popupWindow.setOutsideTouchable(true);
            likeAction.setOnClickListener(new PopupLikeClickListener(activity));
            commentAction.setOnClickListener(new PopupCommentClickListener(activity));
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        activity.popupWindow.update();
        // Gravity 0 places the popup at raw screen coordinates: 180 dp left of the anchor and 20
        // px above it. With the anchor at x 900 and density 2, x becomes 900 - 360 = 540.
        activity.popupWindow.showAtLocation(anchor, 0, location[0] - AppUtils.dipToPixels(activity, 180.0F),
                location[1] - 20);
    }

    /**
     * Builds one comment row: the avatar and name open handlers, voice comments get a play
     * control, and the text is split into clickable spans. i is the comment's index and
     * commentCount the row's total, which is used to hide the divider under the last comment.
     */
    static View createCommentView(UserDynamicActivity activity, DynamicFeed item, ReplyEntity comment,
            int position, int i, LinearLayout commentLayout, int commentCount) {
        View commentView = LayoutInflater.from(activity).inflate(R.layout.layout_dynamic_comment, null);

        MaskImageView head = (MaskImageView) commentView.findViewById(R.id.image_talk);
        TextView title = (TextView) commentView.findViewById(R.id.text_message_name);
        TextView content = (TextView) commentView.findViewById(R.id.tv_comment);
        View splitLine = commentView.findViewById(R.id.line_split);

        LinearLayout layout =  (LinearLayout) commentView.findViewById(R.id.comment_edit);
        RelativeLayout playLayout = (RelativeLayout) commentView.findViewById(R.id.edit_play);// 播放按钮
        PlayRecordView recordView = (PlayRecordView) commentView.findViewById(R.id.comdeitru);
        TextView recordTime = (TextView) commentView.findViewById(R.id.tv_time_length);
        commentView.findViewById(R.id.comment_alertview);// 录音状态点

        // Only the last comment in a row loses its divider.
        if (i == (commentCount - 1)) {
            splitLine.setVisibility(View.GONE);
        }

        // The play view is tagged with the reply id so that onRecordDownloaded can tell whether it
        // still shows this comment.
        layout.setTag(Integer.valueOf(i));
        recordView.setTag(comment.replyId);

        head.loadUrl(AppUtils.getAvatarUrl(
                ResourceKeys.firstKey, comment.custId, 4));
        head.setOnClickListener(new DeleteItemClickListener(activity, comment));

        title.setText(comment.custName.trim());
        title.setOnClickListener(new ItemDeleteClickListener(activity, comment));

        SpannableStringBuilder style = new SpannableStringBuilder();

        // Prefix shown before the name of the person being replied to; its length marks where the
        // name span begins.
        String replyToName = activity.getResources().getString(R.string.lang_1422);

        // The text starts with prefix, name and ": " only for comments that answer someone;
        // otherwise it starts empty.
        if (comment.sourceCustId != 0) {
            String userName = comment.sourceCustName.trim();
            style.append(replyToName + userName + ": ");
        }

        // A voice comment's text view is made visible only when it answers someone; the text then
        // holds just the prefix, name and ": ".
        if (comment.typeId == 2) {// 语音
            layout.setVisibility(View.VISIBLE);
            if (comment.sourceCustId != 0) {
                content.setVisibility(View.VISIBLE);

                // The name span gets sourceCustId as its last argument, so a click opens the
                // replied-to user; the action span gets 0.
                ReplySpan nameSpan = 
                        activity. new ReplySpan(0, comment, position, commentLayout, i, comment.sourceCustId);
                ReplySpan actionSpan = 
                        activity. new ReplySpan(2, comment, position, commentLayout, i, 0);

                // 设置不同的颜色和点击事件
                style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, replyToName.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The name span runs from the end of the prefix over the name plus one char. The
                // length is taken from the trimmed name, matching the text, which holds the trimmed
                // name followed by ": ".
                style.setSpan(nameSpan, replyToName.length(), comment.sourceCustName.trim().length() + 1
                        + replyToName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Here the action span covers only the trailing space. With a two-character prefix
                // and name "Li", the text "xxLi: " gives the name span 2 to 5 and the action span
                // 5 to 6.
                style.setSpan(actionSpan, replyToName.length() + comment.sourceCustName.trim().length() + 1,
                        style.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                content.setMovementMethod(LinkMovementMethod.getInstance());
                content.setText(style);
            }

            // Length is shown followed by two apostrophes as a seconds mark.
            recordTime.setText(comment.recordTime + "''");

            if (comment.playState == 0) {// 如果是未播放的状态
                recordView.setRecordState(1, true);// 则把播放动画停止
            } else if (comment.playState == 1) {// 如果使用播放状态
                if (activity.recordView != null) {
                	activity.recordView.setRecordState(1, true);
                }
                activity.recordView = recordView;
                new Handler().post(new StopPlayRecordRunnable(recordView));
            }
            layout.setOnClickListener(new ItemOptionsClickListener(activity, position, item, comment, commentLayout));
            playLayout.setOnClickListener(new PlayRecordClickListener(activity, recordView, comment));
        } else if (comment.typeId == 1) {// 文字
            content.setVisibility(View.VISIBLE);

            ReplySpan nameSpan = 
                    activity. new ReplySpan(0, comment, position, commentLayout, i, comment.sourceCustId);
            // Expression codes in the trimmed comment text are turned into a CharSequence that is
            // appended after any prefix.
            CharSequence message = ExpressionHelper.parseExpression(activity, comment.content.trim());
            style.append(message);
            ReplySpan actionSpan = 
                    activity. new ReplySpan(2, comment, position, commentLayout, i, 0);

            // Without a replied-to user the whole text is a single action span and the name span
            // is left unused.
            if (comment.sourceCustId != 0) {
                style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, replyToName.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                style.setSpan(nameSpan, replyToName.length(), comment.sourceCustName.trim().length() + 1
                        + replyToName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                style.setSpan(actionSpan, replyToName.length() + comment.sourceCustName.trim().length() + 1,
                        style.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                style.setSpan(actionSpan, 0, style.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(style);
        }
        return commentView;
    }

    static void openUserProfile(UserDynamicActivity activity, String userId) {
        // The id string is parsed as a long; a value that is not numeric throws
        // NumberFormatException.
        activity.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(Long.valueOf(userId).longValue()));
    }

    /**
     * Stops the player, marks the playing reply as stopped and resets the tracked view's
     * animation; playingItem itself is kept.
     */
    public final void stopPlaying() {
        AudioPlayer.getInstance().stop();
        if (this.playingItem != null)
            this.playingItem.playState = 0;
        if (this.recordView != null) {
            recordView.setRecordState(1, true);
        }
    }

    // 语音下载完成后，若对应的播放控件仍在显示则开始播放
    static void onRecordDownloaded(UserDynamicActivity activity, ReplyEntity comment, boolean success) {
        // Starts playback only if the tracked play view is still tagged with this reply's id, so a
        // download that finishes after the user scrolled away just marks the clip as ready.
        if (success) {
            comment.downloadState = 1;
            comment.playState = 1;
            if (activity.recordView != null) {
                String tag = (String) activity.recordView.getTag();
                if (tag != null && tag.equals(comment.replyId)) {
                    activity.playRecord(comment);
                }
            }
        } else {
            comment.downloadState = 0;
        }
    }

    public final void downloadRecord(ReplyEntity comment) {
        // Runs ConvertVoiceRunnable for this comment on a new thread.
        new Thread(new ConvertVoiceRunnable(this, comment)).start();
    }

    /**
     * Works as a toggle. Tapping the clip that is playing stops it and returns; any other tap
     * stops the current clip, clears its state and plays the new one from its localPath.
     */
    final void playRecord(ReplyEntity item) {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            if (this.playingItem != null && this.playingItem == item) {
                this.playingItem.playState = 0;
                return;
            }
        }

        if (this.playingItem != null)
            this.playingItem.playState = 0;

        // Any exception from play or from starting the animation puts the item back to playState
        // 0.
        if (item != null) {
            this.playingItem = item;
            this.playingItem.playState = 1;
            try {
                AudioPlayer.getInstance().play(item.localPath);
                // 动画开始
                recordView.startPlaying(1, true);
            } catch (IllegalStateException e) {
                this.playingItem.playState = 0;
                e.printStackTrace();
            } catch (Exception e) {
                this.playingItem.playState = 0;
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback events go to a new PlaybackStateCallback each time the activity resumes.
        AudioPlayer.getInstance().setListener(new PlaybackStateCallback(this));
    }

    @Override
    protected void onDestroy() {
        // The adapter is flagged before teardown. A PopupWindow still showing when the activity
        // goes away would leak its window, so it is dismissed and dropped.
        if (this.adapter != null) {
            this.adapter.setDestroyed(true);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        JingYingHuiApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Dialog listing collect and forward; the item listener is attached after show and gets the
     * feed, type, url and builder.
     */
    static void showFeedOptionsDialog(UserDynamicActivity activity, int type, DynamicFeed item, String url) {
        String[] options = { activity.getResources().getString(R.string.feed_option_collect),
                activity.getResources().getString(R.string.feed_option_forward) };
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        ListView optionList = new ListView(activity);
        optionList.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        optionList.setTag(options);
        optionList.setAdapter(new ArrayAdapter<String>(activity.getBaseContext(), R.layout.layout_custom_contenxt_menu, options));
        builder.setListView(optionList);
        builder.setMessage("");
        builder.create().show();
        optionList.setOnItemClickListener(new FeedOptionItemClickListener(activity, item, type, url, builder));
    }

    /**
     * Adapter over the shared feed list. It binds each row's text, link card, pictures, time,
     * delete button, likes and comment views.
     */
    public final class DynamicAdapter extends BaseListAdapter {
        UserDynamicActivity activity;
        private ArrayList<DynamicFeed> items;
        private Context context;

        @Override
        public final Object getItem(int position) {
            return getItemAt(position);
        }

        public DynamicAdapter(Context context, ArrayList<DynamicFeed> items) {
            this.activity = UserDynamicActivity.this;
            this.items = items;
            this.context = context;
        }

        /**
         * Adds to the list the adapter holds now, which is dynamicList unless replaceItems has
         * swapped it.
         */
        public final void appendItems(ArrayList<DynamicFeed> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        
        /**
         * Swaps in the given list reference; from then on dynamicList is no longer the adapter's
         * list.
         */
        public final void replaceItems(ArrayList<DynamicFeed> items) {
            this.items = items;
            notifyDataSetChanged();
        }
        
        /**
         * The index is an adapter index; an index outside the list throws
         * IndexOutOfBoundsException.
         */
        public final void removeItem(int index) {
        	this.items.remove(index);
        	notifyDataSetChanged();
        }
        
        @Override
        public final int getCount() {
            return this.items.size();
        }
        
        public final DynamicFeed getItemAt(int position) {
            return this.items.get(position);
        }
        
        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            final DynamicFeed item = this.items.get(position);
            // Views are looked up once per inflated row and kept in the holder stored as the
            // view's tag; recycled rows reuse that holder.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_dynamic, null);
                holder = new ViewHolder();

                holder.avatar = (MaskImageView)view.findViewById(R.id.image_dynamic_avatar);

                holder.nameText = (TextView)view.findViewById(R.id.text_feed_name);

                holder.contentText = (TextView)view.findViewById(R.id.text_feed_content);

                holder.imageGrid = (GridLayout)view.findViewById(R.id.layout_image_grid);
                holder.singleImage = (MaskImageView)view.findViewById(R.id.image_single_dynamic);
                holder.timeText = (TextView)view.findViewById(R.id.text_feed_time);
                holder.deleteText = (TextView) view.findViewById(R.id.text_feed_delete);
                holder.replyLayout = (LinearLayout) view.findViewById(R.id.layout_feed_like);
                holder.replyCountText = (TextView) view.findViewById(R.id.text_feed_like_count);
                
                holder.commentLayout = (LinearLayout) view.findViewById(R.id.list_dynamic_comment);
                holder.replyButton = (Button) view.findViewById(R.id.btn_add_edit);
                
                holder.likeLayout = (LinearLayout) view.findViewById(R.id.layout_url);
                holder.likeAvatar = (MaskImageView) view.findViewById(R.id.image_url);
                holder.likeText = (TextView) view.findViewById(R.id.text_url_content);
                view.findViewById(R.id.text_url_arrow);
                holder.likeCountText = (TextView) view.findViewById(R.id.text_url_count);
                
                // Attached once per inflated view; the listener gets the row through the position
                // tag set on this view further down.
                holder.deleteText.setOnClickListener(new DynamicDeleteClickListener(this));

                this.registerImageView(holder.singleImage);
                // Registers the single image and the first nine grid cells with the base adapter.
                for (int i = 0; i < 9; i++) {
                    this.registerImageView((MaskImageView) holder.imageGrid.getChildAt(i));
                }

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            
            if (activity.isClassmates) {
            	holder.replyButton.setVisibility(View.VISIBLE);
            } else {
            	holder.replyButton.setVisibility(View.GONE);
            }

            holder.nameText.setText((item.custName.trim()));

            // "".equals(null) is false, so a null content falls to the second check and the row
            // hides the text view.
            if (!"".equals((item.content)) && (item.content != null)) {
            	holder.contentText.setVisibility(View.VISIBLE);
            	
            	// The normalised text is written back into the feed, so later binds start from it;
            	// spaces are removed before expressions are parsed and links highlighted.
            	item.content = AppUtils.normalizeBrackets(item.content);
            	holder.contentText.setText(ExpressionHelper.parseExpression(activity, item.content.trim().replace(" ", "")));
                UserDynamicActivity.highlightLinks(activity, holder.contentText);
            } else {
            	holder.contentText.setVisibility(View.GONE);
            }
            
            
            holder.contentText.setOnLongClickListener(new DynamicItemLongClickListener(this, item));
            holder.contentText.setOnTouchListener(activity.touchListener);
            	
            	// These views show a link card for the feed's url: tag supplies the image URL,
            	// falling back to apps7, and source is the label, falling back to the url itself.
            	if (!TextUtils.isEmpty(item.url)) {
            		holder.likeLayout.setVisibility(View.VISIBLE);
            		holder.likeText.setVisibility(View.VISIBLE);
            		if (!TextUtils.isEmpty(item.tag)) {
                		holder.likeAvatar.loadUrl(item.tag);
            		} else {
            			holder.likeAvatar.setBackgroundResource(R.drawable.apps7);
            		}
            		if (!TextUtils.isEmpty(item.source)) {
            			holder.likeCountText.setText(item.source);
            		} else {
            			holder.likeCountText.setText(item.url);
            		}
            		holder.likeLayout.setOnClickListener(new DynamicWebViewClickListener(this, item));
            	} else {
            		holder.likeLayout.setVisibility(View.GONE);
            		holder.likeText.setVisibility(View.GONE);
            	}
            	
            	// Old comment views are removed here and rebuilt at the end of getView; comments
            	// must not be null.
            	if (item.comments.size() > 0) {
                    holder.commentLayout.setVisibility(View.VISIBLE);
                    holder.commentLayout.removeAllViews();
            	} else {
                    holder.commentLayout.setVisibility(View.GONE);
            	}
            	
            

            holder.avatar.loadUrl(AppUtils.getAvatarUrl("l4", item.custId, 4));
            
            holder.avatar.setOnClickListener(new DynamicUserClickListener(this, item));

            // ---------------同一份layout layout 改变显示的图片-----------------

            int grideCount = holder.imageGrid.getChildCount();
            for (int i = 0; i < grideCount; i++) {
                ImageView grideImage = (ImageView) holder.imageGrid.getChildAt(i);
                if (grideImage != null) {

                    grideImage.setVisibility(View.GONE);
                }
            }

            // ------------------------------------------------------------
            if ((item.pictures == null) || (item.pictures.size() <= 0)) {
                // 九宫格没有图片
                holder.singleImage.setVisibility(View.GONE);
            } else if (item.pictures.size() == 1) {
                holder.singleImage.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.GONE);
                // The server size is applied only when both sides are positive; otherwise the
                // current layout params stay as they are.
                if ((item.pictureSize != null) && (item.pictureSize.width > 0)
                        && (item.pictureSize.height > 0)) {
                    ViewGroup.LayoutParams singalImageParam = holder.singleImage.getLayoutParams();
                    singalImageParam.width = item.pictureSize.width;
                    singalImageParam.height = item.pictureSize.height;
                    holder.singleImage
                            .setLayoutParams(singalImageParam);
                }
                final String imageUrl = item.pictures.get(0).smallUrl;

                holder.singleImage.loadUrlAndEnableRecycle(imageUrl);

                holder.singleImage.setOnClickListener(new DynamicPictureClickListener(this, item));

                // 长按消息时操作
                holder.singleImage.setOnLongClickListener(new DynamicPictureLongClickListener(this, item));

            } else {// 2-9张图片
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                // At most nine cells are filled: with 12 pictures, indices 0 to 8 are shown and
                // the loop stops at 9.
                for (int i = 0; i < item.pictures.size(); i++) {
                    if (i > 8)// 最多显示九张
                        break;
                    final String imageUrl = item.pictures.get(i).smallUrl;
                    final MaskImageView m = (MaskImageView) holder.imageGrid
                            .getChildAt(i);
                    m.setVisibility(View.VISIBLE);
                    m.loadUrlAndEnableRecycle(imageUrl);

                    m.setOnClickListener(new DynamicPictureMessageClickListener(this, i, item));

                    // 长按消息时操作
                    m.setOnLongClickListener(new DynamicLongClickListener(this, i, item));

                }
            }

            // -------------------------------------
            Date dateTemp = new Date(Long.valueOf(item.location) * 1000L);
            String timeStr = AppUtils.formatMessageTime(dateTemp);
            holder.timeText.setText(timeStr);

            
            // The delete text is shown only on the current user's own posts.
            if (item.custId.equals(JingYingHuiApplication.appPrefs.getCustId())) { 
            	holder.deleteText.setVisibility(View.VISIBLE);
            } else {
            	holder.deleteText.setVisibility(View.GONE);
            }
            
            holder.deleteText.setTag(Integer.valueOf(position));
            
            UserDynamicActivity.showLikeNames(item, holder.replyLayout, holder.replyCountText);
            
            // One comment view is built per comment, in list order, each time the row is bound.
            for (int i = 0; i < item.comments.size(); i++) {
                View commentView = UserDynamicActivity.createCommentView(activity, item, item.comments.get(i),
                        position, i, holder.commentLayout, item.comments.size());
                holder.commentLayout.addView(commentView);
            }
            // The holder, with its current position, is stored on the reply button;
            // showActionPopup reads it back from the anchor's tag.
            holder.position = position;
            holder.replyButton.setTag(holder);
            holder.replyButton.setOnClickListener(new DynamicClickListener(this));
            return view;
        }
        
    }
    
    /**
     * Per-row view cache stored as the row's tag; position is refreshed on every bind.
     */
    final class ViewHolder {

        int position;// 记录当前消息位置
        MaskImageView avatar;// 头像
        TextView nameText;// 名字
        
        
        TextView contentText;// 内容
        public GridLayout imageGrid;// 图片九宫格
        public MaskImageView singleImage;
        TextView timeText;// 时间
        TextView deleteText;//点删
        LinearLayout replyLayout;// 点赞
        TextView replyCountText;
        
        Button replyButton;
        LinearLayout commentLayout;
        LinearLayout likeLayout;
        MaskImageView likeAvatar;
        TextView likeText;
        TextView likeCountText;
    }
    


    // 收藏动态
    public final void collectDynamic(int type, final DynamicFeed feed, String url) {
        loadingView.setVisibility(View.VISIBLE);
        String content = "";
        // Type 1 collects the feed's text; any other type sends empty content and relies on url.
        if (type == 1) {
        	content = feed.content;
        } else {
        	content = "";
        }
        
    	// The feed's custId is parsed as an int; DynamicActionCallback receives the type, feed and
    	// url.
    	SetFavoriteRequest request = new SetFavoriteRequest(type, Integer.valueOf(String.valueOf(feed.custId)), 
        		"", content, url, "", feed.custName);
        final String urlTemp = url;
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
                new DynamicActionCallback(this, type, feed, urlTemp));
    }

    /**
     * Clickable part of a comment's text. Type 0 is the name link and opens a profile; type 2 is
     * the action part, which either deletes one's own comment or starts a reply. For type 0, a
     * nonzero replyCountValue opens the replied-to user instead of the author.
     */
    public final class ReplySpan extends ClickableSpan {
        UserDynamicActivity outer;
        private int type;
        private ReplyEntity comment;
        private int itemIndex;
        private LinearLayout replyLayout;
        private int replyPosition;// 楼层
        private int replyCountValue;

        public ReplySpan(int type, ReplyEntity comment, int itemIndex, LinearLayout replyLayout, int replyPosition,
                int replyCountValue) {
            this.outer = UserDynamicActivity.this;
            this.type = type;
            this.comment = comment;
            this.itemIndex = itemIndex;
            this.replyLayout = replyLayout;
            this.replyPosition = replyPosition;
            this.replyCountValue = replyCountValue;
        }

        @Override
        public final void onClick(View widget) {
            switch (this.type) {
                case 0: {
                    if (this.replyCountValue == 0) {
                        this.outer.startActivity(JingYingHuiApplication.getInstance()
                                .createIntentForUser(Long.valueOf(this.comment.custId).longValue()));
                    } else {
                        this.outer.startActivity(JingYingHuiApplication.getInstance()
                                .createIntentForUser(Long.valueOf(this.comment.sourceCustId).longValue()));
                    }

                    break;
                }
                // The row and comment indices are stored before either branch so the delete
                // callback or the later send knows which comment layout to update.
                case 2: {
                    String commentName = this.comment.custName;
                    String replyId = this.comment.replyId;
                    this.outer.selectedCommentLayout = this.replyLayout;
                    this.outer.selectedReplyIndex = this.replyPosition;
                    this.outer.selectedPosition = this.itemIndex;
                    // One's own comment gets a confirm dialog whose positive listener carries the
                    // reply id; anyone else's comment switches the input to reply mode.
                    if (this.comment.custId.equals(
                            JingYingHuiApplication.appPrefs.getCustId())) {
                        MessageDialog.Builder builder = new MessageDialog.Builder(this.outer);
                        builder.setTitle(R.string.lang_374);
                        builder.setMessage(this.outer.getResources().getString(R.string.lang_1402));
                        builder.setPositiveButton(R.string.confirm,
                                new FriendActionDialogListener(this, replyId));
                        builder.setNegativeButton(R.string.cancel, new DeleteReplyDismissDialogListener());
                        builder.create().show();
                    } else {
                        this.outer.replyingToComment = true;
                        this.outer.replyToId = this.comment.custId;
                        this.outer.selectedItem = this.outer.adapter.getItemAt(this.itemIndex);
                        // The hint becomes the trimmed reply prefix, then the author's name, then
                        // ":".
                        this.outer.inputEdit.setHint(new StringBuilder(String
                                .valueOf(this.outer.getResources().getString(R.string.lang_1422)
                                        .trim()))
                                .append(commentName.trim()).append(":").toString());
                        this.outer.showReplyInput();
                    }
                    break;
                }
                default:
                	break;
            }
        }

        @Override
        public final void updateDrawState(TextPaint drawState) {

            if (this.type == 0) {
                drawState.setColor(this.outer.getResources().getColor(R.color.green));
            } else {
                drawState.setColor(this.outer.getResources().getColor(R.color.mid_blue));
            }
            drawState.setTextSize(this.outer.getResources().getDimension(R.dimen.common_text_m));
            drawState.setUnderlineText(false);
        }
    }

    
    /**
     * An empty avatarUrl sends the feed text as category "1"; otherwise the URL is sent as
     * category "2". A URL containing "/o.jpg" has "o.jpg" replaced by "s.jpg", so ".../9/o.jpg"
     * becomes ".../9/s.jpg".
     */
    public final void forwardDynamic(DynamicFeed item, final String avatarUrl) {
        EliteMsg msg = new EliteMsg();
        if (TextUtils.isEmpty(avatarUrl)) {// 文字消息
            msg.category = "1";
            msg.content = item.content;
        } else {
            msg.category = "2";
            if (avatarUrl.indexOf("/o.jpg") >= 0) {
                msg.content = avatarUrl.replace("o.jpg", "s.jpg");
            } else {
                msg.content = avatarUrl;
            }
        }
        Bundle b = new Bundle();
        b.putParcelable("forwardMsg", msg);
        AppUtils.startActivityWithExtras(this, PickTalkActivity.class, b);
    }

    //要收藏的内容，保存
    public static void saveCollectItem(int mediaType, DynamicFeed feed,
            int collectId, String mediaUrl, long created) {
        // Stores the collect entry in MediaInfo fields with other names. duration holds the media
        // type, size the feed's custId, mediaType the text, md5 the poster's name and thumbnail
        // the created time as text.
        MyCollectDao collectDao = new MyCollectDao();
        MediaInfo info = new MediaInfo();
        info.id = collectId;
        info.duration = mediaType;
        info.width = 0;
        info.size = Integer.valueOf(feed.custId).intValue();
        info.title = "";
        info.mediaType = feed.content;
        info.url = mediaUrl;
        info.path = "";
        info.md5 = feed.custName;
        info.height = 0;
        info.thumbnail = String.valueOf(created);

        collectDao.insert(info);
    }

    // 删除光标前的一个字符，若光标前是完整表情则整个删除
    static void deleteInputChar(UserDynamicActivity activity, String emojiPrefix) {
        if (activity.inputEdit != null) {
            int selectionStart = activity.inputEdit.getSelectionStart();
            String text = activity.inputEdit.getText().toString();
            if (!TextUtils.isEmpty(text) && selectionStart != 0) {
                String before = text.substring(0, selectionStart);
                String after = text.substring(selectionStart, text.length());
                String lastChar = text.substring(selectionStart - 1, selectionStart);
                int emojiStart = before.lastIndexOf("[" + emojiPrefix);
                // A token counts only if it starts after the last "] " that ends before the final
                // character, so a "[" left earlier in the text cannot swallow text after it.
                int previousEmojiEnd = before.substring(0, before.length() - 1).lastIndexOf("] ");
                if ("]".equals(lastChar) && emojiStart > previousEmojiEnd && emojiStart != -1) {
                    activity.inputEdit.setText(before.substring(0, emojiStart) + after);
                    Editable editable = activity.inputEdit.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection((Spannable) editable, emojiStart);
                    }
                } else {
                    activity.inputEdit.setText(before.substring(0, selectionStart - 1) + after);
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

    static void highlightLinks(UserDynamicActivity activity, TextView contentText) {
        String ipv4_regex = "(?i)(((http\\:\\/\\/)|(https\\:\\/\\/)|(www\\.))[a-zA-Z0-9\\./?%&amp;=\\#_\\+\\-\\:]+)";
        Pattern pattern = Pattern.compile(ipv4_regex);
        String scheme = String.format("%s/?%s=", "com.zendatec.jingyinghui://url", "url");
        contentText.setLinkTextColor(activity.getResources().getColor(R.color.blue_text_selector));
        LinkHighlighter.highlightMatches(contentText, pattern, scheme);
    }

    /**
     * 删除文件
     * 
     * @param url 文件的磁盘缓存路径
     */
    public static void deleteLocalFile(String url) {
        // Only existing regular files are deleted; directories and missing paths are skipped, and
        // the delete result is not checked.
        File file = new File(url);

        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    // 结束录音，录音时长足够时上传语音
    static void stopRecording(UserDynamicActivity activity, String path) {
        // Stops the timers, the recorder and the panel in every case and then decides whether to
        // upload. The send button is enabled again on each branch and recordSending is cleared at
        // the end.
        activity.firstRecordPending = false;
        activity.timerHandler.removeCallbacks(activity.timerRunnable);
        activity.recordHandler.removeCallbacks(activity.recordRunnable);
        activity.recordTimeText.setVisibility(View.GONE);
        activity.recordEndTime = System.currentTimeMillis() / 1000L;
        activity.recordSeconds = (int) (activity.recordEndTime - activity.recordStartTime);
        activity.recordPanel.setVisibility(View.GONE);
        AudioRecorder.getInstance().stop();
        activity.recordCancelled = false;
        if (activity.recordSending) {
            // Whole seconds are compared: a start of 100 and an end of 101 give 1, which is too
            // short, so nothing is uploaded.
            if (activity.recordSeconds <= 1) {
                JingYingHuiApplication.showToastById(R.string.voice_too_short);
                activity.sendButton.setEnabled(true);
            } else {
                int seconds = activity.recordSeconds;
                File file = new File(path);
                byte[] data = null;
                try {
                    // If reading fails, data stays null and the uploader is still built with it.
                    data = AppUtils.readFileBytes(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The extension is whatever follows the last dot, so ".../record.amr" gives "amr";
                // a path with no dot after its first character falls back to "amr".
                String extension = !TextUtils.isEmpty(path) && path.indexOf(".") > 0
                        ? path.substring(path.lastIndexOf(".") + 1, path.length())
                        : "amr";
                // A copy of the recording is kept under a new timed file name before upload.
                AppUtils.copyFile(path, FileHelper.createTimedFile("amr").getAbsolutePath());
                // The uploader is started by construction; VoiceUploadCallback gets the duration
                // for the later reply request.
                new ChatFileUploader(data, extension, 0, new VoiceUploadCallback(activity, seconds));
                activity.sendButton.setEnabled(true);
            }
        } else {
            activity.sendButton.setEnabled(true);
        }
        activity.recordSending = false;
    }

    static void startRecordThread(UserDynamicActivity activity) {
        // StartRecordRunnable runs on a new thread.
        new Thread(new StartRecordRunnable(activity)).start();
    }

    /**
     * Sends the uploaded voice as a reply to the selected post. fileId becomes a long, while
     * replyToId and the post owner's custId become ints, so each must be numeric;
     * VoiceReplyCallback gets the URL and duration.
     */
    static void sendVoiceReply(UserDynamicActivity activity, String fileId, String voiceUrl, int seconds) {
        SetReplyRequest request = new SetReplyRequest(Long.valueOf(fileId), voiceUrl, 2, seconds, 2,
                Integer.valueOf(activity.replyToId),
                Integer.valueOf(activity.adapter.items.get(activity.selectedPosition).custId), 0);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
                new VoiceReplyCallback(activity, voiceUrl, seconds));
    }

}
