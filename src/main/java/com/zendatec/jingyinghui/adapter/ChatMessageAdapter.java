/*
 * Binds chat messages to a ListView: each row is a SquareMessageItem, getItemViewType turns its
 * EliteMsg category and sender into one of twenty view-type tokens, and getView inflates or reuses
 * the holder for that token, binds the fields every holder shares, then the type-specific content.
 * The messages list, shared with the caller, also holds time-separator items of category "-1" that
 * addMessage inserts and deleteMessage removes, tracked by timeSeparatorCount. Voice playback
 * state lives in the AudioPlayer singleton, selectedItem and per-item flags, and is redrawn
 * through notifyDataSetChanged. Sends go through sendMessage; updateMessageStatus sets a status by
 * msgNo.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.callback.ViewCallback;
import com.alvotor.common.LinkHighlighter;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.media.AudioPlayer;
import com.alvotor.ui.GifAnimationDrawable;
import com.alvotor.ui.GifDrawable;
import com.alvotor.ui.GifImageView;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.callbacks.StringListener;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.MyCollectDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.dynamic.SendDynamicActivity;
import com.zendatec.jingyinghui.entities.MediaInfo;
import com.zendatec.jingyinghui.entities.SendFile;
import com.zendatec.jingyinghui.mycollect.SetFavoriteRequest;
import com.zendatec.jingyinghui.chat.ChatFileUploader;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;
import com.zendatec.jingyinghui.message.MessageFormatter;
import com.zendatec.jingyinghui.view.entity.SquareMessageItem;
import com.zendatec.jingyinghui.views.LocationView;
import com.zendatec.jingyinghui.views.PlayRecordView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * getItem, getCount and getItemId all index straight into messages, so any position passed in must
 * be below messages.size(), separator items included.
 */
public final class ChatMessageAdapter extends BaseListAdapter{
	
	/**
	 * 聊天记录
	 */
    public ArrayList<SquareMessageItem> messages;
    
    /**
     * The item last started by toggleVoicePlayback. Both playback methods clear its isDownloading
     * flag when playback stops but keep the reference, so it can point to an item that is no
     * longer playing or no longer in the list.
     */
    public SquareMessageItem selectedItem;
    
    /**
     * Used only by hideSoftInput, for the window token the keyboard is hidden from.
     */
    EditText inputBox;

    
    /**
     * 统计时间分隔条数
     */
    public int timeSeparatorCount = 0;
    
    String myUserId;
    
    private LayoutInflater inflater;

    /**
     * Pixel width a sixty-second voice bubble would reach; calcBubbleWidth divides it by 60 and
     * multiplies by the duration. Set once in the constructor from the display width minus 180 dp.
     */
    private int bubbleMaxWidth;
    
    private EmojiHelper emojiParser;

    
    /**
     * updateMessageStatus does nothing while this is null; no other method here reads it.
     */
    private ListView listView;
    MessageListActivity activity;
    
    int chatMode;
    
    /**
     * Each adapter owns its own store instances: deleteMessage, onVoiceDownloaded and sendMessage
     * write message rows through messageStore, and deleteMessage refreshes the conversation list's
     * row through chatListStore.
     */
    MessageDao messageStore = new MessageDao();
    
    TopMsgDao chatListStore = new TopMsgDao();
    
    /**
     * Written into MediaInfo.id by recordShare, which also writes sessionId below as the thumbnail
     * string.
     */
    int userId;
    
    int sessionId;
    
    /**
     * Created in the constructor and used only for formatFileSize when the two file layouts show a
     * size.
     */
    private SendFile pendingFile = null;
    
    @Override
    public final Object getItem(int position) {
        // Returns the SquareMessageItem itself; an out-of-range position throws from
        // ArrayList.get.
        return getMessage(position);
    }
    
    protected FileHelper httpHelper = new FileHelper();
    
    /**
     * The list, list view and input box are kept by reference. The AudioPlayer singleton gets a
     * DataChangeListener bound to this adapter during construction, before any playback can start
     * from it.
     */
    public ChatMessageAdapter(ArrayList<SquareMessageItem> messages, ListView listView, EditText inputBox, String myUserId, int chatMode, MessageListActivity activity){
        this.activity = activity;
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        this.myUserId = myUserId;
        this.chatMode = chatMode;
        this.inputBox = inputBox;
        this.listView = listView;
        this.inflater = LayoutInflater.from(this.activity);
        this.messages = messages;
        AudioPlayer.getInstance().setListener(new DataChangeListener(this));
        
        // Refills the same DisplayMetrics object from the default display, so bubbleMaxWidth below
        // uses the display's width rather than the resource metrics read first.
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        // Worked example: on a 1080-pixel-wide display where 180 dp comes to 540 pixels,
        // bubbleMaxWidth is 540, so calcBubbleWidth grows a voice bubble by 540 / 60 = 9 pixels
        // per second.
        this.bubbleMaxWidth = displayMetrics.widthPixels - AppUtils.dipToPixels(this.activity, 180.0F);
        this.emojiParser = new EmojiHelper();
        pendingFile = new SendFile();
    }
    
    @Override
    public final int getCount() {
        // Counts separator items too, since they live in the same list as the messages.
        return messages.size();
    }
    
    private SquareMessageItem getMessage(int position) {
        return messages.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        // Ids are positions, so prependMessages shifts the id of every existing row.
        return position;
    }
    
    @Override
    public final int getViewTypeCount() {
        // Must exceed the largest token getItemViewType returns; tokens run from 0 to 19, so 20
        // types are needed for ListView to recycle each view only into rows of its own type.
        return 20;
    }
    
    @Override
    public final int getItemViewType(int position) {
        // Starts at 0, the system-text layout, which is what unmatched categories keep.
        int token = 0;
        EliteMsg msg = messages.get(position).message;
        
        // Category "10" returns token 1, the received-text layout, before any parsing and whatever
        // the sender. equals is called on category directly, so it must be non-null; the emptiness
        // check below only covers an empty string.
        if(msg.category.equals("10")) {
            return 1;
        }
        
        int type = 0;
        if(!TextUtils.isEmpty(msg.category)) {
            // Integer.valueOf throws NumberFormatException for a non-numeric category, so only
            // numeric strings, "-1" included, may reach this point.
            type = Integer.valueOf(msg.category);
        }
        // The separator check runs before the isSys and sender checks, so an item that addMessage
        // builds with category "-1" gets token 11, the time layout.
        if(type == -1) {
            token = 11;
        } else if(msg.isSys == 1) {
            // system message
            token = 0;
        } else {
            // Messages whose fromCustId, as a string, equals the logged-in user's id take the send
            // layouts (tokens 6 to 10, 13, 15, 16, 18); all others take the received layouts (1 to
            // 5, 12, 14, 17, 19). For example, category "2" gives token 7 from the user and token
            // 2 from anyone else.
            if(String.valueOf(msg.fromCustId).equals(JingYingHuiApplication.appPrefs.getUserId())) {
                switch(type) {
                case 1:
                    token = 6;
                    break;
                case 2:
                    token = 7;
                    break;
                case 4:
                    token = 8;
                    break;
                case 17:
                    token = 9;
                    break;
                case 16:
                    token = 10;
                    break;
                case 6:
                    token = 13;
                    break;
                case 38:
                    token = 15;
                    break;
                case 39:
                    token = 16;
                    break;
                case 40:
                    token = 18;
                    break;
                default:
                    // Unknown types keep token 0, the system text layout. The notice is prefixed
                    // onto msg.content itself (once), so the item is changed, not just its display.
                    markUnsupported(msg);
                }
            } else {
                // The same nine categories mapped to the received-side tokens; category 39 gives
                // 17 here but 16 for sent messages, and each side inflates its own layout.
                switch(type) {
                case 1:
                    token = 1;
                    break;
                case 2:
                    token = 2;
                    break;
                case 4:
                    token = 3;
                    break;
                case 17:
                    token = 4;
                    break;
                case 16:
                    token = 5;
                    break;
                case 6:
                    token = 12;
                    break;
                case 38:
                    token = 14;
                    break;
                case 39:
                    token = 17;
                    break;
                case 40:
                    token = 19;
                    break;
                default:
                    markUnsupported(msg);
                }
            }
        }
        return token;
    }
    
    /** Marks the message's text as of a type this version does not show; this runs on every redraw. */
    private static void markUnsupported(EliteMsg msg) {
        // The startsWith check is what keeps the prefix from piling up across redraws; content
        // must be non-null.
        String notice = "[当前版本不支持此消息类型]";
        if (!msg.content.startsWith(notice)) {
            msg.content = notice + msg.content;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        final SquareMessageItem mitem = getMessage(position);
        // Records the row this item is currently bound to in its downloadState field; it is
        // rewritten on every bind, so it follows the item when rows shift.
        mitem.downloadState = position;
        final EliteMsg msg = mitem.message;
        final String from = String.valueOf(msg.fromCustId);
        String imageUrl;
        // The user's own messages use the "l4" key and code 4 with the stored user id; others use
        // ResourceKeys.firstKey and Codes.avatarCode with the sender's id.
        if(from.equals(JingYingHuiApplication.appPrefs.getUserId())) {
            imageUrl = AppUtils.getAvatarUrl("l4", JingYingHuiApplication.appPrefs.getUserId(), 4);
        } else {
            imageUrl = AppUtils.getAvatarUrl(ResourceKeys.firstKey, String.valueOf(msg.fromCustId), Codes.avatarCode);
        }
        // Calling getItemViewType again here also reapplies markUnsupported to unknown categories
        // before their text is bound.
        int viewType = getItemViewType(position);
        // Exactly one of these holders is filled in below, the one for viewType; the rest stay
        // null, which the equals checks further down depend on.
        TipViewHolder tipViewHolder = null;
        ImageViewHolder imageViewHolder = null;
        VoiceViewHolder voiceViewHolder = null;
        LocationViewHolder locationViewHolder = null;
        GifViewHolder gifViewHolder = null;
        SelfTextViewHolder selfTextViewHolder = null;
        PhotoViewHolder pictureViewHolder = null;
        AudioViewHolder audioViewHoldler = null;
        SelfLocationViewHolder selfLocationViewHolder = null;
        AnimatedViewHolder animatedViewHolder = null;
        SystemTextViewHolder systemTextViewHolder = null;
        TimeViewHolder timeViewHolder = null;
        FileViewHolder fileViewHolder = null;
        LinkTextViewHolder linkTextViewHolder = null;
        DocumentViewHolder documentViewHolder = null;
        BlankViewHolder blankViewHolder = null;
        PlaceholderViewHolder placeholderViewHolder = null;
        DynamicViewHolder dynamicViewHolder = null;
        LinkViewHolder linkViewHolder = null;
        NoticeViewHolder noticeViewHolder = null;

        // A fresh row inflates the layout for its token, looks up its subviews once and stores the
        // holder as the view's tag; a recycled row just reads the tag back. ListView only hands
        // back a view of the same type, which is what makes the casts in the else branch hold.
        if (view == null) {
            switch (viewType) {
            case 17:
                linkViewHolder = new LinkViewHolder();
                view = inflater.inflate(R.layout.item_talk_received_link, null);
                linkViewHolder.linkImage = (MaskImageView)view.findViewById(R.id.link_image);
                linkViewHolder.linkText = (TextView)view.findViewById(R.id.link_text);
                linkViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                linkViewHolder.bubble = view.findViewById(R.id.bubble_received);
                linkViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                view.setTag(linkViewHolder);
                break;
            case 12:
                fileViewHolder = new FileViewHolder();
                view = inflater.inflate(R.layout.item_talk_received_file, null);
                fileViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                fileViewHolder.subtitleText = (TextView)view.findViewById(R.id.sender_name);
                fileViewHolder.statusIcon2 = (ImageView)view.findViewById(R.id.file_download_status);
                fileViewHolder.titleText = (TextView)view.findViewById(R.id.received_file_name);
                fileViewHolder.sizeText = (TextView)view.findViewById(R.id.received_file_size);
                fileViewHolder.typeText = (TextView)view.findViewById(R.id.received_file_type);
                fileViewHolder.bubble = view.findViewById(R.id.bubble_received);
                fileViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                view.setTag(fileViewHolder);
                break;
            case 13:
                documentViewHolder = new DocumentViewHolder();
                view = inflater.inflate(R.layout.item_talk_send_file, null);
                documentViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                documentViewHolder.sendingProgress = (ProgressBar)view.findViewById(R.id.sending_progress);
                documentViewHolder.statusIcon = (ImageView)view.findViewById(R.id.send_status);
                documentViewHolder.fileIcon = (ImageView)view.findViewById(R.id.send_file_icon);
                documentViewHolder.nameText = (TextView)view.findViewById(R.id.send_file_name);
                documentViewHolder.sizeText = (TextView)view.findViewById(R.id.send_file_size);
                documentViewHolder.typeText = (TextView)view.findViewById(R.id.send_file_type);
                documentViewHolder.bubble = view.findViewById(R.id.bubble_send);
                documentViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                view.setTag(documentViewHolder);
                break;
            case 14:
                // The layouts for tokens 14 and 19 register no long-click here, but the shared
                // binding below attaches it to every bubble anyway.
                blankViewHolder = new BlankViewHolder();
                view = inflater.inflate(R.layout.item_talk_received_assistant_fee, null);
                blankViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                blankViewHolder.bubble = view.findViewById(R.id.bubble_received);
                view.setTag(blankViewHolder);
                break;
            case 15:
                placeholderViewHolder = new PlaceholderViewHolder();
                view = inflater.inflate(R.layout.item_talk_send_assistant_fee, null);
                placeholderViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                placeholderViewHolder.sendingProgress = (ProgressBar)view.findViewById(R.id.sending_progress);
                placeholderViewHolder.statusIcon = (ImageView)view.findViewById(R.id.send_status);
                placeholderViewHolder.bubble = view.findViewById(R.id.bubble_send);
                placeholderViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                view.setTag(placeholderViewHolder);
                break;
            case 16:
                dynamicViewHolder = new DynamicViewHolder();
                view = inflater.inflate(R.layout.item_talk_send_link, null);
                dynamicViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                dynamicViewHolder.coverImage = (MaskImageView)view.findViewById(R.id.send_link_image);
                dynamicViewHolder.titleText = (TextView)view.findViewById(R.id.send_link_text);
                dynamicViewHolder.sendingProgress = (ProgressBar)view.findViewById(R.id.sending_progress);
                dynamicViewHolder.statusIcon = (ImageView)view.findViewById(R.id.send_status);
                dynamicViewHolder.bubble = view.findViewById(R.id.bubble_send);
                dynamicViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                view.setTag(dynamicViewHolder);
                break;
            case 19:
                noticeViewHolder = new NoticeViewHolder();
                view = inflater.inflate(R.layout.item_talk_received_red_packet, null);
                noticeViewHolder.noticeText = (TextView)view.findViewById(R.id.red_packet_text);
                noticeViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                noticeViewHolder.bubble = view.findViewById(R.id.bubble_received);
                view.setTag(noticeViewHolder);
                break;
            case 18:
                linkTextViewHolder = new LinkTextViewHolder();
                view = inflater.inflate(R.layout.item_talk_send_red_packet, null);
                linkTextViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                linkTextViewHolder.sendingProgress = (ProgressBar)view.findViewById(R.id.sending_progress);
                linkTextViewHolder.statusIcon = (ImageView)view.findViewById(R.id.send_status);
                linkTextViewHolder.bubble = view.findViewById(R.id.bubble_send);
                linkTextViewHolder.textContent = (TextView)view.findViewById(R.id.send_red_packet_text);
                linkTextViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                view.setTag(linkTextViewHolder);
                break;
            case 0:
                // The system layout's holder gets no subviews at inflation; its text view is
                // looked up at bind time.
                systemTextViewHolder = new SystemTextViewHolder();
                view = inflater.inflate(R.layout.item_talk_system, null);
                view.setTag(systemTextViewHolder);
                break;
            case 11:
                timeViewHolder = new TimeViewHolder();
                view = inflater.inflate(R.layout.item_talk_time, null);
                timeViewHolder.timeText = (TextView)view.findViewById(R.id.chat_time_text);
                view.setTag(timeViewHolder);
                break;
            case 2:
                imageViewHolder = new ImageViewHolder();
                view = inflater.inflate(R.layout.item_talk_received_image, null);
                imageViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                imageViewHolder.subtitleText = (TextView)view.findViewById(R.id.sender_name);
                imageViewHolder.imageView = (MaskImageView)view.findViewById(R.id.received_image);
                imageViewHolder.imageContainer = (RelativeLayout)view.findViewById(R.id.received_image_container);
                imageViewHolder.bubble = view.findViewById(R.id.received_image_container);
                // The image view's tag holds the URL; the view is registered so its bitmap is
                // freed with the others.
                imageViewHolder.imageView.setTag(msg.content);
                this.addMaskView(imageViewHolder.imageView);
                view.setTag(imageViewHolder);
                break;
            case 3:
                voiceViewHolder = new VoiceViewHolder();
                view = inflater.inflate(R.layout.item_talk_received_audio, null);
                voiceViewHolder.bubble = view.findViewById(R.id.bubble_received);
                voiceViewHolder.durationText = (TextView)view.findViewById(R.id.received_voice_duration);
                voiceViewHolder.voiceView = (PlayRecordView)view.findViewById(R.id.received_voice);
                voiceViewHolder.loadingBar = (ProgressBar)view.findViewById(R.id.received_voice_loading);
                voiceViewHolder.voiceIcon = (ImageView)view.findViewById(R.id.received_voice_icon);
                voiceViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                voiceViewHolder.subtitleText = (TextView)view.findViewById(R.id.sender_name);
                voiceViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                // Inflation already shows the loading bar for an item whose isPlaying flag is set;
                // the binding switch makes the same visibility choice again on every bind, this
                // one included.
                if(mitem.isPlaying) {
                    voiceViewHolder.voiceIcon.setVisibility(View.GONE);
                    voiceViewHolder.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    voiceViewHolder.loadingBar.setVisibility(View.INVISIBLE);
                }
                view.setTag(voiceViewHolder);
                break;
            case 4:
                locationViewHolder = new LocationViewHolder();
                view = inflater.inflate(R.layout.item_talk_received_location, null);
                locationViewHolder.mapView = (LocationView)view.findViewById(R.id.received_location);
                locationViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                locationViewHolder.subtitleText = (TextView)view.findViewById(R.id.sender_name);
                locationViewHolder.bubble = view.findViewById(R.id.bubble_received);
                locationViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                view.setTag(locationViewHolder);
                break;
            case 5:
                gifViewHolder = new GifViewHolder();
                view = inflater.inflate(R.layout.item_talk_received_gif, null);
                gifViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                gifViewHolder.subtitleText = (TextView)view.findViewById(R.id.sender_name);
                gifViewHolder.gifView = (GifImageView)view.findViewById(R.id.received_gif);
                gifViewHolder.gifView.setOnLongClickListener(this.longClickListener);
                view.setTag(gifViewHolder);
                break;
            case 6:
                selfTextViewHolder = new SelfTextViewHolder();
                view = inflater.inflate(R.layout.item_talk_send_text, null);
                selfTextViewHolder.textContent = (TextView)view.findViewById(R.id.send_text);
                selfTextViewHolder.statusIcon = (ImageView)view.findViewById(R.id.send_status);
                selfTextViewHolder.sendingProgress = (ProgressBar)view.findViewById(R.id.sending_progress);
                selfTextViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                selfTextViewHolder.bubble = view.findViewById(R.id.bubble_send);
                selfTextViewHolder.textContent.setOnLongClickListener(this.longClickListener);
                selfTextViewHolder.textContent.setOnTouchListener(this.touchListener);
                view.setTag(selfTextViewHolder);
                break;
            case 1:
                tipViewHolder = new TipViewHolder();
                view = inflater.inflate(R.layout.item_talk_received_text, null);
                tipViewHolder.tipText = (TextView)view.findViewById(R.id.received_text);
                tipViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                tipViewHolder.subtitleText = (TextView)view.findViewById(R.id.sender_name);
                tipViewHolder.bubble = view.findViewById(R.id.bubble_received);
                tipViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                tipViewHolder.tipText.setOnLongClickListener(this.longClickListener);
                tipViewHolder.tipText.setOnTouchListener(this.touchListener);
                view.setTag(tipViewHolder);
                break;
            case 9:
                selfLocationViewHolder = new SelfLocationViewHolder();
                view = inflater.inflate(R.layout.item_talk_send_location, null);
                selfLocationViewHolder.mapView = (LocationView)view.findViewById(R.id.send_location);
                selfLocationViewHolder.statusIcon = (ImageView)view.findViewById(R.id.send_status);
                selfLocationViewHolder.sendingProgress = (ProgressBar)view.findViewById(R.id.sending_progress);
                selfLocationViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                selfLocationViewHolder.bubble = view.findViewById(R.id.bubble_send);
                selfLocationViewHolder.bubble.setOnLongClickListener(this.longClickListener);
                view.setTag(selfLocationViewHolder);
                break;
            case 10:
                animatedViewHolder = new AnimatedViewHolder();
                view = inflater.inflate(R.layout.item_talk_send_gif, null);
                animatedViewHolder.gifView = (GifImageView)view.findViewById(R.id.send_gif);
                animatedViewHolder.statusIcon = (ImageView)view.findViewById(R.id.send_status);
                animatedViewHolder.sendingProgress = (ProgressBar)view.findViewById(R.id.sending_progress);
                animatedViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                animatedViewHolder.gifView.setOnLongClickListener(this.longClickListener);
                view.setTag(animatedViewHolder);
                break;
            case 8:
                audioViewHoldler = new AudioViewHolder();
                view = inflater.inflate(R.layout.item_talk_send_audio, null);
                audioViewHoldler.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                audioViewHoldler.voiceView = (PlayRecordView)view.findViewById(R.id.send_voice);
                audioViewHoldler.durationText = (TextView)view.findViewById(R.id.send_voice_duration);
                audioViewHoldler.statusIcon = (ImageView)view.findViewById(R.id.send_status);
                audioViewHoldler.sendingProgress = (ProgressBar)view.findViewById(R.id.sending_progress);
                audioViewHoldler.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                audioViewHoldler.bubble = (RelativeLayout)view.findViewById(R.id.bubble_send);
                audioViewHoldler.bubble.setOnLongClickListener(this.longClickListener);
                view.setTag(audioViewHoldler);
                break;
            case 7:
                pictureViewHolder = new PhotoViewHolder();
                view = inflater.inflate(R.layout.item_talk_send_image, null);
                pictureViewHolder.imageView = (MaskImageView)view.findViewById(R.id.send_image);
                pictureViewHolder.avatar = (MaskImageView)view.findViewById(R.id.avatar);
                pictureViewHolder.statusIcon = (ImageView)view.findViewById(R.id.send_status);
                pictureViewHolder.sendingProgress = (ProgressBar)view.findViewById(R.id.sending_progress);
                pictureViewHolder.bubble = (RelativeLayout)view.findViewById(R.id.send_image_container);
                pictureViewHolder.imageContainer = (RelativeLayout)view.findViewById(R.id.send_image_container);
                // The image tag prefers the local file's ".small" variant when filePath is set and
                // falls back to the content URL. It is set only when the row is inflated, not on
                // later binds.
                if(!TextUtils.isEmpty(msg.filePath)) {
                    pictureViewHolder.imageView.setTag("file://" + msg.filePath + ".small");
                } else {
                    pictureViewHolder.imageView.setTag(msg.content);
                }
                this.addMaskView(pictureViewHolder.imageView);
                view.setTag(pictureViewHolder);
                break;
            }
        } else {
            // Reused rows: the tag already holds the holder built when the view was first inflated
            // for this same token.
            switch (viewType) {
            case 17:
                linkViewHolder = (LinkViewHolder)view.getTag();
                break;
            case 12:
                fileViewHolder = (FileViewHolder)view.getTag();
                break;
            case 13:
                documentViewHolder = (DocumentViewHolder)view.getTag();
                break;
            case 14:
                blankViewHolder = (BlankViewHolder)view.getTag();
                break;
            case 15:
                placeholderViewHolder = (PlaceholderViewHolder)view.getTag();
                break;
            case 18:
                linkTextViewHolder = (LinkTextViewHolder)view.getTag();
                break;
            case 19:
                noticeViewHolder = (NoticeViewHolder)view.getTag();
                break;
            case 16:
                dynamicViewHolder = (DynamicViewHolder)view.getTag();
                break;
            case 0:
                systemTextViewHolder = (SystemTextViewHolder) view.getTag();
                break;
            case 11:
                timeViewHolder = (TimeViewHolder)view.getTag();
                break;
            case 6:
                selfTextViewHolder = (SelfTextViewHolder)view.getTag();
                break;
            case 1:
                tipViewHolder = (TipViewHolder)view.getTag();
                break;
            case 2:
                imageViewHolder = (ImageViewHolder)view.getTag();
                break;
            case 9:
                selfLocationViewHolder = (SelfLocationViewHolder)view.getTag();
                break;
            case 8:
                audioViewHoldler = (AudioViewHolder)view.getTag();
                break;
            case 5:
                gifViewHolder = (GifViewHolder)view.getTag();
                break;
            case 4:
                locationViewHolder = (LocationViewHolder)view.getTag();
                break;
            case 3:
                voiceViewHolder = (VoiceViewHolder)view.getTag();
                break;
            case 10:
                animatedViewHolder = (AnimatedViewHolder)view.getTag();
                break;
            case 7:
                pictureViewHolder = (PhotoViewHolder)view.getTag();
                break;
            }
        }
        
        // The holder classes do not override equals, so this matches only when the tag is the very
        // holder just assigned for token 6; for any other type selfTextViewHolder is null and
        // equals returns false. The text view then carries the current item as its tag.
        if(view.getTag().equals(selfTextViewHolder)) {
            selfTextViewHolder = (SelfTextViewHolder)view.getTag();
            if(selfTextViewHolder.textContent != null) {
                selfTextViewHolder.textContent.setTag(mitem);
            }
        }
        // Same identity check for token 1, the received-text row, giving its text view the current
        // item.
        if(view.getTag().equals(tipViewHolder)) {
            tipViewHolder = (TipViewHolder)view.getTag();
            if(tipViewHolder.tipText != null) {
                tipViewHolder.tipText.setTag(mitem);
            }
        }
        // Every holder extends ViewHolder, so the shared fields can be bound generically; each one
        // is null where the type's layout has no such view.
        ViewHolder viewHolder = (ViewHolder)view.getTag();
        // msgTime is in seconds and is scaled to milliseconds for Date; only the time holder sets
        // timeText.
        if (viewHolder.timeText != null && msg.category.equals("-1")) {
            viewHolder.timeText.setText(AppUtils.formatMessageTime(new Date(msg.msgTime * 1000L)));
        }
        
        // sendStatus must be non-null. Each holder that sets statusIcon also sets sendingProgress,
        // so the bar is touched without a null check; the visibility chosen here is then
        // overridden by the reset and recheck that follow. The icon's tag is the row position.
        if (viewHolder.statusIcon != null) {
            viewHolder.statusIcon.setTag(Integer.valueOf(position));
            if(msg.sendStatus.equals("")) {
                viewHolder.sendingProgress.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sendingProgress.setVisibility(View.INVISIBLE);
            }
        }
        
        if(viewHolder.avatar != null) {
            viewHolder.avatar.loadUrl(imageUrl);
        }
        
        // chatType 2 shows the sender's name above the bubble; any other chatType hides it. Only
        // received layouts define subtitleText, so sent rows skip both branches.
        if(msg.chatType == 2) {
            if(viewHolder.subtitleText != null) {
                viewHolder.subtitleText.setText(msg.fromCustName);
                viewHolder.subtitleText.setVisibility(View.VISIBLE);
            }
        } else {
            if(viewHolder.subtitleText != null) {
                viewHolder.subtitleText.setVisibility(View.GONE);
            }
        }
        
        // New listeners are built on every bind so each one captures the message this recycled row
        // now shows.
        if(viewHolder.avatar != null) {
            viewHolder.avatar.setOnClickListener(new ChatAvatarClickListener(this, msg));
            viewHolder.avatar.setOnLongClickListener(new MessageLongClickListener(this, msg));
        }
        
        // Every bubble, whatever its layout, gets the item as tag, the shared long-click listener
        // and a click listener for this message. The voice cases below replace that click listener
        // with voiceClickListener, so they must run after this block.
        if(viewHolder.bubble != null) {
            viewHolder.bubble.setTag(mitem);
            viewHolder.bubble.setOnLongClickListener(this.longClickListener);
            viewHolder.bubble.setOnClickListener(new MessageClickListener(this, msg));
        }
        
        // Clears the progress bar first; the block below turns it back on only for a status of "",
        // so a row never keeps the bar from a message it showed before.
        if (viewHolder.sendingProgress != null){
            viewHolder.sendingProgress.setVisibility(View.INVISIBLE);
        }
        
        // Status "n" shows the status icon, which carries a retry listener; any other status hides
        // it. Net effect: "" shows the progress bar, "n" shows the icon, anything else shows
        // neither.
        if (viewHolder.statusIcon != null) {
            if(msg.sendStatus.equals("n")) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusIcon.setVisibility(View.GONE);
                if(msg.sendStatus.equals("")) {
                    viewHolder.sendingProgress.setVisibility(View.VISIBLE);
                }
            }
            viewHolder.statusIcon.setOnClickListener(new MessageRetryListener(this, msg));
        }
        
        switch(viewType) {
            case 17:
                // Received link rows take the image URL from extra and the text from content.
                linkViewHolder.linkImage.loadUrl(msg.extra);
                linkViewHolder.linkText.setText(msg.content);
                break;
            case 12:
                // A missing name or size falls back to the unknown-file string; the downloaded
                // label depends only on whether filePath is set.
                if(TextUtils.isEmpty(msg.fileName)) {
                    fileViewHolder.titleText.setText(this.activity.getResources().getString(R.string.chat_file_unknown));
                } else {
                    fileViewHolder.titleText.setText(msg.fileName);
                }
                if(TextUtils.isEmpty(msg.fileSize)) {
                    fileViewHolder.sizeText.setText(this.activity.getResources().getString(R.string.chat_file_unknown));
                } else {
                    fileViewHolder.sizeText.setText(pendingFile.formatFileSize(msg.fileSize));
                }
                
                if(TextUtils.isEmpty(msg.filePath)) {
                    fileViewHolder.typeText.setText(this.activity.getResources().getString(R.string.chat_file_not_downloaded));
                } else {
                    fileViewHolder.typeText.setText(this.activity.getResources().getString(R.string.chat_file_downloaded));
                }
                // getFileType's code picks the type icon; a code outside 0 to 12 leaves whatever
                // drawable the recycled view already showed.
                switch(AppUtils.getFileType(msg.fileName)) {
                    case 0:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_doc));
                        break;
                    case 1:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_txt));
                        break;
                    case 2:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_html));
                        break;
                    case 3:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_mp3));
                        break;
                    case 4:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_zip));
                        break;
                    case 5:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_ppt));
                        break;
                    case 6:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_image));
                        break;
                    case 7:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_pdf));
                        break;
                    case 8:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_xls));
                        break;
                    case 9:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_unknow));
                        break;
                    case 10:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_no_file_record));
                        break;
                    case 11:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_video));
                        break;
                    case 12:
                        fileViewHolder.statusIcon2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_apk));
                        break;
                    default:
                        break;
                }
                break;
            case 13:
                // Sent file rows are labelled sent once content is non-empty and not sent while it
                // is empty.
                documentViewHolder.nameText.setText(msg.fileName);
                documentViewHolder.sizeText.setText(pendingFile.formatFileSize(msg.fileSize));
                if(TextUtils.isEmpty(msg.content)) {
                    documentViewHolder.typeText.setText(this.activity.getResources().getString(R.string.chat_file_not_sent));
                } else {
                    documentViewHolder.typeText.setText(this.activity.getResources().getString(R.string.chat_file_sent));
                }
                switch(AppUtils.getFileType(msg.fileName)) {
                    case 0:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_doc));
                        break;
                    case 1:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_txt));
                        break;
                    case 2:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_html));
                        break;
                    case 3:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_mp3));
                        break;
                    case 4:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_zip));
                        break;
                    case 5:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_ppt));
                        break;
                    case 6:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_image));
                        break;
                    case 7:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_pdf));
                        break;
                    case 8:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_xls));
                        break;
                    case 9:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_unknow));
                        break;
                    case 10:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_no_file_record));
                        break;
                    case 11:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_video));
                        break;
                    case 12:
                        documentViewHolder.fileIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_file_apk));
                        break;
                    default:
                        break;
                }
                break;
            case 14:
                break;
            case 15:
                break;
            case 18:
                // Both token 18 and token 19 rows show filePath, not content, as their text.
                linkTextViewHolder.textContent.setText(msg.filePath);
                break;
            case 19:
                noticeViewHolder.noticeText.setText(msg.filePath);
                break;
            case 16:
                dynamicViewHolder.coverImage.loadUrl(msg.extra);
                dynamicViewHolder.titleText.setText(msg.content);
                break;
            case 0:
                // Looked up on each bind because the holder was created without it; the result is
                // stored in the holder but the lookup is still repeated every time.
                systemTextViewHolder.textContent = (TextView)view.findViewById(R.id.system_text);
                systemTextViewHolder.textContent.setText(msg.content);
                break;
            case 11:
                break;
            case 6:
                // First every "&amp;" is turned into "&", then every "&" is escaped, so each
                // ampersand ends up escaped exactly once before emoji parsing. For example,
                // "a&amp;b&c" becomes "a&b&c", then "a&amp;b&amp;c".
                String content = msg.content.replace("&amp;", "&").replace("&", "&amp;");
                // Mode 2 is passed to the emoji parser, then URLs in the resulting text are
                // recoloured and rewritten by linkifyUrls.
                selfTextViewHolder.textContent.setText(emojiParser.toSpanned(content, this.activity, 2));
                this.linkifyUrls(selfTextViewHolder.textContent);
                break;
            case 1:
                String contentTip = msg.content.replace("&amp;", "&").replace("&", "&amp;");
                tipViewHolder.tipText.setText(emojiParser.toSpanned(contentTip, this.activity, 2));
                this.linkifyUrls(tipViewHolder.tipText);
                break;
            case 2:
                // A size suffix is read after the last "?" as width "x" height. Worked example:
                // "300x200" with 100 dp equal to 200 px gives thumbWidth max(200, 300) = 300 and
                // thumbHeight 300 / 1.5 = 200; "120x80" gives thumbWidth 200 and thumbHeight 200 /
                // 1.5 = 133, so small images are widened to 100 dp keeping their ratio.
                int index = msg.content.lastIndexOf("?");
                boolean hasSize = false;
                if(index >= 0) {
                    String strs = msg.content.substring(index + 1);
                    String [] sizes = strs.split("x");
                    // A suffix without an "x" is treated as having no size.
                    // isDigitsOnly is true for an empty string, and Integer.valueOf("") then
                    // throws.
                    if(sizes.length > 1 && TextUtils.isDigitsOnly(sizes[0]) && TextUtils.isDigitsOnly(sizes[1])) {
                        hasSize = true;
                        int width = Integer.valueOf(sizes[0]);
                        int height = Integer.valueOf(sizes[1]);
                        int thumbWidth = Math.max(AppUtils.dipToPixelsRounded(this.activity, 100f), width);
                        int thumbHeight = (int)(thumbWidth / ((double)width / height));
                        ViewGroup.LayoutParams params = imageViewHolder.imageView.getLayoutParams();
                        params.height = thumbHeight;
                        params.width = thumbWidth;
                        imageViewHolder.imageView.setLayoutParams(params);
                        
                        params = imageViewHolder.imageContainer.getLayoutParams();
                        params.height = thumbHeight;
                        params.width = thumbWidth;
                        imageViewHolder.imageContainer.setLayoutParams(params);
                    }
                    // The grey background is set whenever a "?" is present, even when the suffix
                    // did not parse as a size.
                    imageViewHolder.imageView.setBackgroundColor(this.activity.getResources().getColor(R.color.CLRE0E0E0));
                }
                // With a parsed size the layout is already final; without one, ImageFitListener
                // sizes the container from the loaded bitmap instead, with no bubble to reveal.
                if(hasSize) {
                    imageViewHolder.imageView.loadUrl(msg.content);
                } else {
                    imageViewHolder.imageView.setLoadListener(new ImageFitListener(imageViewHolder.imageContainer, null));
                    imageViewHolder.imageView.loadUrl(msg.content);
                }
                break;
            case 3:
                // isDownloading chooses between the playing animation and the idle state;
                // isPlaying swaps the unread icon for the loading bar, and otherwise haveRead 0
                // keeps the unread icon visible.
                if(mitem.isDownloading) {
                    voiceViewHolder.voiceView.startPlaying(0, true );
                } else {
                    voiceViewHolder.voiceView.setRecordState( 0, true );
                }
                if(mitem.isPlaying) {
                    voiceViewHolder.voiceIcon.setVisibility(View.GONE);
                    voiceViewHolder.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    voiceViewHolder.loadingBar.setVisibility(View.INVISIBLE);
                    if(msg.haveRead ==  0) {
                        voiceViewHolder.voiceIcon.setVisibility(View.VISIBLE);
                    } else {
                        voiceViewHolder.voiceIcon.setVisibility(View.GONE);
                    }
                }
                // The duration is shown as seconds followed by two apostrophes, and the bubble
                // width grows with it through calcBubbleWidth.
                voiceViewHolder.durationText.setText(msg.durationTime + "''");
                voiceViewHolder.bubble.setLayoutParams(new LinearLayout.LayoutParams(
                        this.calcBubbleWidth(msg.durationTime), ViewGroup.LayoutParams.WRAP_CONTENT));
                voiceViewHolder.bubble.setOnClickListener(this.voiceClickListener);
                break;
            case 4:
                locationViewHolder.mapView.setLocationText(msg.content);
                break;
            case 5: {
                // If this gif view is already bound to the same item nothing is reloaded, so
                // rebinding does not rebuild or recycle a drawable that is playing.
                SquareMessageItem oldItem = (SquareMessageItem)gifViewHolder.gifView.getTag();
                if(oldItem != null && oldItem == mitem) {
                    break;
                }
                gifViewHolder.gifView.setTag(mitem);
                loadGif(gifViewHolder.gifView, msg.content);
                break;
            }
            case 9:
                selfLocationViewHolder.mapView.setLocationText(msg.content);
                break;
            case 10:
                animatedViewHolder.statusIcon.setTag(Integer.valueOf(position));

                SquareMessageItem oldItemBig = (SquareMessageItem)animatedViewHolder.gifView.getTag();
                if(oldItemBig != null && oldItemBig == mitem) {
                    break;
                }
                animatedViewHolder.gifView.setTag(mitem);
                loadGif(animatedViewHolder.gifView, msg.content);
                break;
            case 8:
                if(mitem.isDownloading) {
                    audioViewHoldler.voiceView.startPlaying(0, false);
                } else {
                    audioViewHoldler.voiceView.setRecordState( 0, false );
                }
                
                audioViewHoldler.durationText.setText(msg.durationTime + "''");
                audioViewHoldler.bubble.setLayoutParams(new LinearLayout.LayoutParams(
                        this.calcBubbleWidth(msg.durationTime), ViewGroup.LayoutParams.WRAP_CONTENT));
                audioViewHoldler.bubble.setOnClickListener(this.voiceClickListener);
                break;
            case 7:
                // The bubble stays hidden until ImageFitListener has a bitmap to size it from and
                // makes it visible. A local file is loaded by its ".small" path, otherwise the
                // content URL.
                pictureViewHolder.bubble.setVisibility(View.GONE);
                pictureViewHolder.bubble.setTag(mitem);
                pictureViewHolder.imageView.setLoadListener(new ImageFitListener(pictureViewHolder.imageContainer, pictureViewHolder.bubble));
                if(!TextUtils.isEmpty(msg.filePath)) {
                    pictureViewHolder.imageView.loadUrlInternal("file://" + msg.filePath + ".small", false);
                } else {
                    pictureViewHolder.imageView.loadUrl(msg.content);
                }
                break;
        }
        
        // A new touch listener is set on the whole row on every bind.
        view.setOnTouchListener(new AttachmentTouchListener(this));
        return view;
    }
    
    /**
     * 删除一条消息，并更新会话列表中的最后一条消息
     */
    static void deleteMessage(ChatMessageAdapter adapter, EliteMsg msg) {
        // Only the first item whose msgNo matches is removed; if none matches nothing is deleted,
        // removedIndex stays 0 and the list is still refreshed.
        EliteMsg lastMsg = null;
        int removedIndex = 0;
        int size = adapter.messages.size();
        for(int i = 0; i < size; i++) {
            if(!adapter.messages.get(i).message.msgNo.equals(msg.msgNo)) {
                continue;
            }
            // The stored row is deleted first, so the query below finds the conversation's last
            // remaining message.
            adapter.messageStore.deleteMessage(msg);
            long fromId = msg.fromCustId;
            long toId = msg.toCustId;
            long chatId = msg.chatId;
            Cursor cursor;
            // A chatId of 0 is treated as a one-to-one chat, matched by the sender and receiver
            // pair in either direction; otherwise every row with that chat_id is matched.
            if(chatId == 0L) {
                cursor = JingYingHuiApplication.getInstance().getChatService()
                        .queryPage(1, 0, "MSG", "_id",
                        " (from_cust_id=" + fromId + " AND to_cust_id=" + toId + ") OR (from_cust_id=" + toId
                        + " AND to_cust_id=" + fromId + ")");
            } else {
                cursor = JingYingHuiApplication.getInstance().getChatService().queryPage(1, 0, "MSG", "_id", " (chat_id=" + chatId + ")");
            }
            if(cursor != null) {
                // The cursor's last row supplies the new preview; an empty result leaves lastMsg
                // null.
                if(cursor.moveToLast()) {
                    lastMsg = new EliteMsg();
                    int timeIndex = cursor.getColumnIndex("insert_time");
                    int contentIndex = cursor.getColumnIndex("content");
                    int categoryIndex = cursor.getColumnIndex("category");
                    lastMsg.insertTime = cursor.getString(timeIndex);
                    lastMsg.content = cursor.getString(contentIndex);
                    lastMsg.category = cursor.getString(categoryIndex);
                } else {
                    lastMsg = null;
                }
                cursor.close();
            }
            EliteTopMsg topMsg = new EliteTopMsg();
            // With nothing left the preview becomes empty text of category "1". Otherwise
            // insert_time is parsed as milliseconds and divided down to seconds, so "123456789000"
            // becomes 123456789; Long.parseLong throws on a null or non-numeric value.
            if(lastMsg == null) {
                topMsg.content = "";
                topMsg.category = "1";
            } else {
                new MessageFormatter();
                topMsg.content = MessageFormatter.format(lastMsg);
                topMsg.category = lastMsg.category;
                topMsg.msgTime = Long.parseLong(lastMsg.insertTime) / 1000L;
            }
            // For chatType 1 the conversation row is keyed by the other party: the receiver when
            // the user sent the message, the sender otherwise. chatType 2 is keyed by chatId; any
            // other chatType leaves the list row untouched.
            if(msg.chatType == 1) {
                if(String.valueOf(msg.fromCustId).equals(JingYingHuiApplication.appPrefs.getUserId())) {
                    adapter.chatListStore.updateMsgContent(msg.toCustId, msg.chatType, topMsg);
                } else {
                    adapter.chatListStore.updateMsgContent(msg.fromCustId, msg.chatType, topMsg);
                }
            } else if(msg.chatType == 2) {
                adapter.chatListStore.updateMsgContent(msg.chatId, msg.chatType, topMsg);
            }
            adapter.messages.remove(i);
            removedIndex = i;
            break;
        }
        // 删除后若时间分隔条下已无消息，则一并移除
        if(removedIndex > 0 && adapter.messages.get(removedIndex - 1).message.category.equals("-1")
                && (removedIndex == adapter.messages.size() || removedIndex < adapter.messages.size()
                && adapter.messages.get(removedIndex).message.category.equals("-1"))) {
            // Drops the separator just above the deleted row. Worked example: with separator, A,
            // separator, B, deleting A leaves two separators at 0 and 1, so index 0 goes; deleting
            // B instead leaves removedIndex 3 equal to the new size with a separator at 2, so that
            // one goes. Removing row 0 skips this, since removedIndex must be above 0.
            adapter.messages.remove(removedIndex - 1);
            adapter.timeSeparatorCount--;
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 将消息分享到动态
     */
    static void shareToDynamic(ChatMessageAdapter adapter, EliteMsg msg) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, SendDynamicActivity.class);
        // Category "1" passes the text; "2" passes an image path; "39" passes link extras with the
        // URL from filePath and the title from content. Any other category opens the screen with
        // no extras.
        if(msg.category.equals("1")) {
            intent.putExtra("textContent", msg.content);
        } else if(msg.category.equals("2")
                && String.valueOf(msg.fromCustId).equals(JingYingHuiApplication.appPrefs.getUserId())) {
            // For the user's own image the local filePath is preferred; without one, the content
            // URL is used like a received image.
            if(!TextUtils.isEmpty(msg.filePath)) {
                intent.putExtra("imagePath", msg.filePath);
            } else {
                intent.putExtra("imagePath", msg.content.replace("/s.jpg", "/o.jpg"));
            }
        } else if(msg.category.equals("2")) {
            // Swaps "/s.jpg" for "/o.jpg" in the URL; a URL without that segment is passed
            // unchanged.
            intent.putExtra("imagePath", msg.content.replace("/s.jpg", "/o.jpg"));
        } else if(msg.category.equals("39")) {
            intent.putExtra("is_link", true);
            intent.putExtra("url", msg.filePath);
            intent.putExtra("url_title", msg.content);
        }
        adapter.activity.startActivity(intent);
    }
    
    /**
     * 语音下载结束，成功时标记已读并开始播放
     */
    static void onVoiceDownloaded(ChatMessageAdapter adapter, int position, boolean success) {
        // isPlaying is cleared whatever the outcome, which hides the row's loading bar on the next
        // bind. position must still be a valid index into messages.
        adapter.messages.get(position).isPlaying = false;
        if(success) {
            // The read flag is written to the store only when it changes, then set in memory;
            // toggleVoicePlayback then starts the file and records the item as selectedItem.
            if(adapter.messages.get(position).message.haveRead != 1) {
                adapter.messageStore.updateReadStatus(adapter.messages.get(position).message.id, "1");
            }
            adapter.messages.get(position).message.haveRead = 1;
            adapter.messages.get(position).isDownloading = true;
            adapter.toggleVoicePlayback(adapter.messages.get(position));
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 隐藏软键盘
     */
    static void hideSoftInput(ChatMessageAdapter adapter) {
        ((InputMethodManager) adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(adapter.inputBox.getWindowToken(), 0);
        // The calling thread is paused 20 ms after the hide request; an interruption is only
        // printed.
        try {
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 提交收藏请求
     */
    static void addToCollect(ChatMessageAdapter adapter, EliteMsg msg) {
        String imageUrl = "";
        String text = "";
        String linkUrl = "";
        int type;
        // Favorite types follow the category: "1" is text (1), "2" an image URL from content (2),
        // "39" a link with URL from filePath and text from content (3); anything else is 0 with
        // all three fields empty.
        if(msg.category.equals("1")) {
            type = 1;
            text = msg.content;
        } else if(msg.category.equals("2")) {
            type = 2;
            imageUrl = msg.content;
        } else if(msg.category.equals("39")) {
            type = 3;
            linkUrl = msg.filePath;
            text = msg.content;
        } else {
            type = 0;
        }
        // fromCustId goes through String to Integer, so an id outside int range throws
        // NumberFormatException here. The request runs through TaskManager in mode 0 and reports
        // to a ResultCallback holding this adapter and message.
        SetFavoriteRequest request = new SetFavoriteRequest(type,
                Integer.valueOf(String.valueOf(msg.fromCustId)), "", text, imageUrl, linkUrl, msg.fromCustName);
        TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new ResultCallback(adapter, msg));
    }
    
    /**
     * Fields every row layout may share; getView binds them through this base type and skips each
     * one that is null for the current layout.
     */
    class ViewHolder{
        /**
         * Set only by the time-separator holder.
         */
        protected TextView timeText;
        protected MaskImageView avatar;
        protected View bubble;
        /**
         * Present only in send layouts; getView tags it with the row position and gives it a retry
         * listener.
         */
        protected ImageView statusIcon;
        /**
         * Present in each layout that has statusIcon, which getView relies on.
         */
        protected ProgressBar sendingProgress;
        /**
         * Present only in received layouts and shown only for chatType 2.
         */
        protected TextView subtitleText;
    }
    
    /**
     * Uses only the inherited timeText.
     */
    final class TimeViewHolder extends ViewHolder{
    }
    
    /**
     * textContent is filled in at bind time, not at inflation.
     */
    final class SystemTextViewHolder extends ViewHolder{
        private TextView textContent;
    }
    
    /**
     * Holder for token 18; its text shows the message's filePath.
     */
    final class LinkTextViewHolder extends ViewHolder{
        private TextView textContent;
    }
    
    /**
     * Holder for token 19; noticeText shows the message's filePath.
     */
    final class NoticeViewHolder extends ViewHolder{
        private TextView noticeText;
    }
    
    /**
     * Holder for token 16, the user's own category "39" row; the cover comes from extra and the
     * title from content.
     */
    final class DynamicViewHolder extends ViewHolder{
        private MaskImageView coverImage;
        private TextView titleText;
    }
    
    /**
     * 收到链接图片消息
     */
    final class LinkViewHolder extends ViewHolder{
        /**
         * Holder fields for token 17, received category "39" messages.
         */
        private MaskImageView linkImage;
        private TextView linkText;
    }
    
    /**
     * 贴纸
     */
    public final class AnimatedViewHolder extends ViewHolder{
        /**
         * Its tag holds the item last loaded into it, which lets getView skip reloading the same
         * gif.
         */
        public GifImageView gifView;
    }
    
    /**
     * Token 6; textContent's tag is set to the bound item on each bind.
     */
    final class SelfTextViewHolder extends ViewHolder{
        private TextView textContent;
    }
    
    /**
     * Token 1, used for received text and for category "10" from either side.
     */
    final class TipViewHolder extends ViewHolder{
        private TextView tipText;
    }
    
    /**
     * Token 2; imageContainer is resized together with imageView when a size suffix parses.
     */
    final class ImageViewHolder extends ViewHolder{
        private RelativeLayout imageContainer;
        private MaskImageView imageView;
    }
    
    /**
     * Token 7; getView assigns the same send_image_container view to both bubble and
     * imageContainer.
     */
    final class PhotoViewHolder extends ViewHolder{
        private MaskImageView imageView;
        private RelativeLayout imageContainer;
    }
    
    /**
     * 发送文档消息
     */
    final class DocumentViewHolder extends ViewHolder{
        /**
         * Type icon chosen from getFileType on the file name.
         */
        private ImageView fileIcon;
        private TextView nameText;
        private TextView sizeText;
        private TextView typeText;
    }
    
    /**
     * Token 15 holder; it binds nothing beyond the shared fields.
     */
    final class PlaceholderViewHolder extends ViewHolder{
    }
    
    /**
     * 接收文档消息
     */
    final class FileViewHolder extends ViewHolder{
        /**
         * Holds the file-type icon, not a send status, so the shared status logic leaves received
         * files alone.
         */
        private ImageView statusIcon2;
        private TextView titleText;
        private TextView sizeText;
        private TextView typeText;
    }
    
    /**
     * Token 14 holder; only the avatar and bubble are bound.
     */
    final class BlankViewHolder extends ViewHolder{
    }
    
    /**
     * Token 3; loadingBar shows while the item's isPlaying flag is set, and voiceIcon shows while
     * haveRead is 0.
     */
    final class VoiceViewHolder extends ViewHolder{
        private PlayRecordView voiceView;
        private TextView durationText;
        private ImageView voiceIcon;
        private ProgressBar loadingBar;
    }
    
    /**
     * Token 8; unlike the received voice holder it has no loading bar or unread icon.
     */
    final class AudioViewHolder extends ViewHolder{
        private PlayRecordView voiceView;
        private TextView durationText;
    }
    
    final class LocationViewHolder extends ViewHolder{
        /**
         * Token 4; content is shown as the location text, as it is for token 9 below.
         */
        private LocationView mapView;
    }
    
    final class SelfLocationViewHolder extends ViewHolder{
        private LocationView mapView;
    }
    
    public final class GifViewHolder extends ViewHolder{
        /**
         * Token 5; same tag rule as AnimatedViewHolder.
         */
        public GifImageView gifView;
    }
    
    /**
     * Integer division runs first, so a bubbleMaxWidth below 60 gives 0 per second. Worked
     * example: with bubbleMaxWidth 540 and density 3, 10 seconds is 90 px, 30 dp, below 60 dp, so
     * the result is 60 dp in pixels; 40 seconds is 360 px, 120 dp, returned as is. Durations over
     * 60 seconds give widths above bubbleMaxWidth.
     */
    private int calcBubbleWidth(int duration) {
        int width = this.bubbleMaxWidth / 60 * duration;
        Context context = this.activity;
        float widthF = width;
        // Converts to dp with rounding; without a context a density of 1.5 is assumed.
        int dip = context == null ? (int) (widthF / 1.5)
                : (int) (widthF / context.getResources().getDisplayMetrics().density + 0.5f);
        if(dip < 60) {
            width = AppUtils.dipToPixels(this.activity, 60.0f);
        }
        return width;
    }
    
    /**
     * One instance serves both voice layouts; getView sets it after the generic bubble click
     * listener so it is the one that stays.
     */
    private View.OnClickListener voiceClickListener = new AttachmentClickListener(this);
    
    /**
     * 下载表情 GIF
     */
    final class FaceDownloadTask extends AsyncTask{
        
        /**
         * Runs off the UI thread: downloads the named face as a "gif" file from the host
         * AppUtils.serverHost returns and keeps the returned path for onPostExecute.
         */
        @Override
        protected final Object doInBackground(Object[] args) {
            faceFilePath = FileHelper.downloadFile(AppUtils.serverHost("http://img.chatfaces.example") + "/face?n=" + faceName, "gif", null, null);
            return null;
        }
        
        private StringListener listener;
        
        private String faceFilePath;
        
        private String faceName;
        
        private ChatMessageAdapter owner = ChatMessageAdapter.this;
        
        /**
         * Runs on the UI thread and hands the listener whatever path downloadFile returned.
         */
        @Override
        protected final void onPostExecute(Object result) {
            listener.onResult(faceFilePath);
        }
        
        public FaceDownloadTask(String faceName, StringListener listener) {
            this.faceName = faceName;
            this.listener = listener;
        }
        
    }

    /**
     * The view is hidden first and shown only once an asset drawable is built. The new drawable is
     * set before the old one is recycled, so the view never draws a recycled gif. getDrawable must
     * return a GifDrawable or null, or the cast throws ClassCastException outside the IOException
     * catch.
     */
    private void loadGif(final GifImageView view, final String name) {
        view.setVisibility(View.GONE);
        
        try {
            GifDrawable old = (GifDrawable)view.getDrawable();
            view.setImageDrawable(new GifAnimationDrawable(this.activity.getResources().getAssets(), name));
            view.setVisibility(View.VISIBLE);
            if(old != null) {
                if(!old.isRecycled()) {
                    old.recycle();
                }
            }
        } catch (IOException e) {
            // When the asset can't be opened the view stays hidden, the old drawable is kept, and
            // a non-empty name is downloaded with GifLoadCallback receiving the result.
            e.printStackTrace();
            
            GifLoadCallback callback = new GifLoadCallback(view);
            if(!TextUtils.isEmpty(name)) {
                new FaceDownloadTask(name, callback).execute();
            }
        }
    }
    
    /**
     * 重发消息
     */
    public final void resendMessage(final SquareMessageItem msg) {
        // Each call starts its own thread running AttachmentDownloadTask for the item.
        new Thread( new AttachmentDownloadTask( ChatMessageAdapter.this, msg) ).start();
    }
    
    Handler handler = new UpdateHandler(this);
    
    /**
     * One touch listener instance is shared by every text row.
     */
    private View.OnTouchListener touchListener = new LongPressTouchListener();
    
    /**
     * 长按事件
     */
    private View.OnLongClickListener longClickListener = new MessageMenuLongClickListener(this);

    /**
     * 更新消息的状态
     */
    public final void updateMessageStatus(final String localId, final String newStatus) {
        // Only the first item with this msgNo is changed, and the list is refreshed only on a
        // match. localId must be non-null, since equals is called on it.
        if(this.listView != null) {
            int len = this.messages.size();
            for(int i = 0; i < len; i++) {
                if(localId.equals(this.messages.get(i).message.msgNo)) {
                    this.messages.get(i).message.sendStatus = newStatus;
                    this.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    
    /**
     * 添加的图片需要显示的图片尺寸一致
     */
    final class ImageFitListener implements ViewCallback {
        
        private ChatMessageAdapter owner = ChatMessageAdapter.this;
        
        /**
         * getView passes the image container as this first argument; container is the bubble to
         * reveal, or null.
         */
        private View imageView = null;
        
        private View container = null;
        
        public ImageFitListener(View imageView, View container) {
            this.imageView = imageView;
            this.container = container;
        }
        
        @Override
        public final void onViewClick(View view) {
            // Registered through setLoadListener in getView. It applies the same rule as the
            // parsed-size path, at least 100 dp wide with the bitmap's ratio kept, to both the
            // image view and the stored container, then shows the bubble if one was given. The
            // drawable must be a BitmapDrawable or the cast throws.
            if(imageView != null) {
                if(view instanceof MaskImageView) {
                    MaskImageView maskView = (MaskImageView)view;
                    if(maskView != null && maskView.getDrawable() != null) {
                        Bitmap bitmap = ((BitmapDrawable)maskView.getDrawable()).getBitmap();
                        
                        if(bitmap != null) {
                            ViewGroup.LayoutParams imageParams = this.imageView.getLayoutParams();
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            int thumbWidth = Math.max(AppUtils.dipToPixelsRounded(owner.activity, 100f), width);
                            int thumbHeight = (int)(thumbWidth / ((double)width / (double)height));
                            
                            ViewGroup.LayoutParams params = maskView.getLayoutParams();
                            params.height = thumbHeight;
                            params.width = thumbWidth;
                            maskView.setLayoutParams(params);

                            imageParams.height = thumbHeight;
                            imageParams.width = thumbWidth;
                            this.imageView.setLayoutParams(imageParams);
                            
                            if(this.container != null) {
                                this.container.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public final void onDismiss() {
            
        }
    }
    
    /**
     * 发送消息
     * @param entity
     */
    public final void sendMessage(final EliteMsg entity) {
        // Three outcomes: a file with no content yet is uploaded; any content goes to the
        // activity's sendToService; a message with neither is saved with status "n" and its row
        // refreshed, which makes its retry icon visible.
        if(TextUtils.isEmpty(entity.content)
                && !TextUtils.isEmpty(entity.filePath)) {
            final String file = entity.filePath;
            File f = new File(file);
            byte[] binFile = null;
            
            try {
                // If reading fails the error is printed and binFile stays null.
                binFile = AppUtils.readFileFully(f);
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            // Category "6" uploads as type 1, anything else as 0.
            int msgType = 0;
            if(entity.category.equals("6")) {
                msgType = 1;
            }
            String [] array = null;
            try {
                // The extension is the text after the last dot. Worked example: a path ending in
                // "report.pdf" yields "pdf"; a path with no dot falls back to splitting on "/" and
                // yields the last path segment, such as "report".
                array = entity.filePath.split("\\.");
                if(array.length <2) {
                    array = entity.filePath.split("\\/");
                }
            } catch (Exception e) {
                array[0] = "log";
                array[1] = "error";
            }
            String ext = array[array.length - 1];
            
            // The uploader gets the bytes, extension, type and a MessageSendCallback for this
            // entity; no reference to it is kept here.
            new ChatFileUploader(binFile, ext, msgType, new MessageSendCallback(this, entity));
        } else if(!TextUtils.isEmpty(entity.content)) {
            this.activity.sendToService(entity);
        } else {
            entity.sendStatus ="n";
            this.messageStore.updateMessageContent(entity);
            this.updateMessageStatus(entity.msgNo, entity.sendStatus);
        }
    }

    /**
     * 在列表头部插入历史消息
     */
    public final void prependMessages(ArrayList<SquareMessageItem> list) {
        // Inserts the list ahead of the current items in its own order, adds no separators and
        // leaves timeSeparatorCount unchanged.
        this.messages.addAll(0, list);
        
        this.notifyDataSetChanged();
    }
    
    /**
     * 添加一条消息
     * @param message
     */
    public final void addMessage(SquareMessageItem message) {
        boolean needAddDate = false;
        
        // A separator goes in before the first message and before any message at least 300 seconds
        // after the last item's msgTime. Worked example: last item at 1000, a message at 1299 gets
        // none, one at 1300 gets a separator carrying 1300. A separator's msgTime equals its
        // message's, so comparing against either gives the same result.
        if(this.messages.isEmpty()) {
            needAddDate = true;
        } else if(message.message.msgTime - this.messages
                .get(this.messages.size() - 1).message.msgTime >= 300L) {
            needAddDate = true;
        }
        
        if(needAddDate) {
            SquareMessageItem separator = new SquareMessageItem();
            EliteMsg separatorMsg = new EliteMsg();
            separatorMsg.category = "-1";
            separatorMsg.msgTime = message.message.msgTime;
            separator.isDownloading = false;
            separator.isPlaying = false;
            separator.message = separatorMsg;
            this.messages.add(separator);
            this.timeSeparatorCount ++;
        }
        this.messages.add(message);
        this.notifyDataSetChanged();
    }
    
    /**
     * 停止播放
     */
    public final void stopVoicePlayback(){
        // Acts only while the player is playing; selectedItem keeps its reference and only its
        // isDownloading flag is cleared.
        if(AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            if(this.selectedItem != null) {
                this.selectedItem.isDownloading = false;
                this.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * 播放语音
     * @param msg
     */
    public final void toggleVoicePlayback(final SquareMessageItem msg){
        // Calling this for the item already playing stops it and returns, which makes it a toggle;
        // calling it for another item first stops the current one. A null msg only stops and
        // refreshes.
        if(AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            if(this.selectedItem != null && this.selectedItem == msg) {
                this.selectedItem.isDownloading = false;
                this.notifyDataSetChanged();
                return;
            }
        }
        
        if(this.selectedItem != null) {
            this.selectedItem.isDownloading = false;
        }
        
        if(msg == null) {
            this.notifyDataSetChanged();
        } else {
            // Plays from the message's filePath and records the item as the one whose row shows
            // the playing state.
            AudioPlayer.getInstance().play(msg.message.filePath);
            this.selectedItem = msg;
            this.selectedItem.isDownloading = true;
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * 保存消息记录到本地
     * @param msg
     */
    public final void recordShare(final EliteMsg msg) {
        // Uses the same category mapping as addToCollect, 1, 2, 3 or 0, but writes a local
        // MyCollectDao row instead of sending a request.
        int duration = 0;
        String mediaUrl = "";
        if(msg.category.equals("1")) {
            duration = 1;
        } else if(msg.category.equals("2")) {
            duration = 2;
            mediaUrl = msg.content;
        } else if(msg.category.equals("39")) {
            duration = 3;
            mediaUrl = msg.extra;
        } else {
            duration = 0;
        }
        
        MyCollectDao collectDao = new MyCollectDao();
        // MediaInfo fields are filled as they stand: id from userId, duration from the type code,
        // size from the sender id, path and title from content and filePath for category "39",
        // mediaType from content otherwise, url from content or extra, md5 from the sender name
        // and thumbnail from sessionId.
        MediaInfo mi = new MediaInfo();
        mi.id = userId;
        mi.duration = duration;
        mi.width = 0;
        // The sender id is parsed as an int, so an id outside int range throws
        // NumberFormatException.
        mi.size = Integer.valueOf(String.valueOf(msg.fromCustId)).intValue();
        if(msg.category.equals("39")) {
            mi.path = msg.content;
        } else {
            mi.path = "";
        }

        if(!msg.category.equals("39")) {
            mi.mediaType = msg.content;
        }
        if(msg.category.equals("39")) {
            mi.title = msg.filePath;
        } else {
            mi.title = "";
        }
        mi.url = mediaUrl;
        mi.md5 = msg.fromCustName;
        mi.height = 0;
        mi.thumbnail = String.valueOf(sessionId);
        collectDao.insert(mi);
    }
    
    private void linkifyUrls(final TextView view) {
        Pattern pattern = Pattern.compile("(?i)(((http\\:\\/\\/)|(https\\:\\/\\/)|(www\\.))[a-zA-Z0-9\\./?%&amp;=\\#_\\+\\-\\:]+)");
        String scheme = "com.zendatec.jingyinghui://url";
        String action = "url";
        // The app's own scheme followed by "/?url=", passed to LinkHighlighter.highlightMatches
        // together with the pattern.
        String schemeUrl = String.format("%s/?%s=", scheme, action);
        
        view.setLinkTextColor(activity.getResources().getColor(R.color.CLR007aff));
        LinkHighlighter.highlightMatches(view, pattern, schemeUrl);
    }
}
