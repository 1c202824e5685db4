/*
 * Screen for writing a reply to an item, sent either as text or as a recorded voice clip. onCreate
 * reads the item, module and user ids from the intent, binds the views and attaches the listener
 * classes of this package, which read and write this activity's package-private fields directly.
 * Text goes from SendClickListener through sendReply. Voice goes from RecordTouchListener through
 * a StartRecordRunnable delayed by 200 ms, then RecordCallback and finishRecording, then an upload
 * whose callback calls sendReply with the uploaded path. ReplyRequestCallback handles the server
 * result and closes the screen on success.
 */
package com.zendatec.jingyinghui.reply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.media.AudioRecorder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.emoji.EmojiAdapter;
import com.zendatec.jingyinghui.chat.ChatFileUploader;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.views.HeightAnimation;
import com.selrelio.client.utils.ExpressionHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;

public class PublishReplyActivity extends SlideActivity {
	int selectionIndex;
	int selectionEnd;
	CharSequence inputText;
	
    long infoId = 0;
    int moduleId = 0;
	 EditText contentEdit;
	 Button sendButton;
	 private LinearLayout anonymousLayout;
     private ImageView emojiToggle;
	 EmojiAdapter emojiAdapter;
	 LinearLayout pageIndicator;
	 LinearLayout emojiPanel;
	 String broadcastAction;
     private Intent intent;
     /**
      * Pixel values of 40 dp and 36 dp, set in onCreate; showEmojiPanel builds the panel height
      * from them.
      */
     int largePadding;
     int smallPadding;
     LinearLayout bottomLayout;
     LinearLayout toolbarLayout;
     private ImageView voiceButton;
     private ImageView extraButton;
     RelativeLayout recordPanel;
     Button recordButton;//voice button
     ImageView volumeImage;
     RelativeLayout recordLayout;
     TextView timerText;
     TextView counterText;
     private MaskImageView avatarView;
     ImageView anonymousButton;//匿名按钮
     boolean isAnonymous;
     int anonymousFlag;
     View loadingView;
     /**
      * Record button edges in parent coordinates, captured on each touch down and tested on each
      * move to decide whether releasing sends the clip.
      */
     Rect buttonBounds;
      
      int targetCustId = 0;
      /**
       * Whole seconds since the epoch, so the difference computed in finishRecording is truncated.
       */
      long recordStartTime;
      long recordEndTime;
      int recordDuration;
      /**
       * Loop condition of the timer thread; cleared on touch down, on release and in
       * finishRecording, and set again in onPlay.
       */
      boolean isRecording = true;
      /**
       * True from RecordCallback.onPlay until finishRecording; the release handler stops and sends
       * only when it is set, and the volume poller reads amplitude only then.
       */
      boolean recordStarted = false;
      /**
       * Whether ending the recording uploads it: set in onPlay, cleared when the finger leaves the
       * button, and reset to false at the end of every finishRecording.
       */
      boolean sendOnRelease = false;
      /**
       * Timer state written by the background timer thread and reset in onPlay.
       */
      int minutes = 0;
      int seconds = 0;
      /**
       * Both handlers are created along with the activity, so the tasks posted to them run on the
       * main thread.
       */
      Handler uiHandler = new Handler();
      Handler timerHandler = new Handler();
		
	 /**
	  * Indexed 0 to 4 by VolumeUpdateRunnable, using amplitude / 5000 capped at 4.
	  */
	 static final int[] volumeIcons = new int[]{R.drawable.ed_v6, R.drawable.ed_v5, R.drawable.ed_v4, R.drawable.ed_v3, R.drawable.ed_v2};
	 public Handler messageHandler = new PublishReplyHandler(this);
	 /**
	  * A single file is reused for every clip; each touch down deletes it before a new recording
	  * starts.
	  */
	 final String recordPath = JingYingHuiApplication.userData.cachePath + "record.amr";
	 Runnable startRecordTask = new StartRecordRunnable(this);
	 Runnable volumeTask = new VolumeUpdateRunnable(this);
	     int maxTextLength = 140;
	     /**
	      * layout visibility flag
	      */
	     private String hideLayout;
	    private String title="";
	    private TextView titleBarText;
	    private TextView titleText;
	    /**
	     * Loaded in onCreate only when the language code does not start with zh; SendClickListener
	     * applies it when the code is en.
	     */
	    HashMap<String, String> emojiMap;

	static void markRecordStarted(PublishReplyActivity activity) {
		activity.recordStarted = true;
	}

		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        JingYingHuiApplication.addActivity(this);
	        setContentView(R.layout.infos_publish_reply);
	          // The string extra is tried first; when it is null or empty, the same key is read as
	          // an int with default 0 and turned into a string, so an int extra 52 becomes 52.
	          sourceCustId = getIntent().getStringExtra("source_cust_id");
	          if(TextUtils.isEmpty(sourceCustId)){
	        	  sourceCustId=String.valueOf(getIntent().getIntExtra("source_cust_id", 0));
	          }
	          getIntent().getStringExtra("source_cust_name");
	          // Null extras become empty strings, so the indexOf checks and TextUtils test below
	          // need no null handling.
	          hideLayout = getIntent().getStringExtra("hide_layout");
	          if(hideLayout == null){
	        	    hideLayout = "";
	          }
	          broadcastAction = getIntent().getStringExtra("broadcast_action");
	          if(broadcastAction == null){
	              broadcastAction = "";
	          }
	          titleBarText=(TextView) findViewById(R.id.title_text);
	          titleBarText.setText(R.string.title_activity_publish_reply);
	        intent = getIntent();
	        largePadding = AppUtils.dipToPixels(this, 40);
	        smallPadding = AppUtils.dipToPixels(this, 36);
	        recordPanel = (RelativeLayout) findViewById(R.id.record_panel);
	        bottomLayout = (LinearLayout) findViewById(R.id.input_layout);
	        toolbarLayout = (LinearLayout) findViewById(R.id.reply_toolbar_layout);
	        voiceButton = (ImageView) findViewById(R.id.bt_voice_reply);
	        extraButton = (ImageView) findViewById(R.id.bt_cancel);
	        contentEdit = (EditText) findViewById(R.id.input_reply_panel);
	        contentEdit.setFocusable(true);
	        counterText=(TextView) findViewById(R.id.counter_text);
	        emojiToggle = (ImageView) findViewById(R.id.emoji_toggle);
	        sendButton = (Button) findViewById(R.id.send_reply_btn);
	        recordButton = (Button) findViewById(R.id.voice_reply_btn);
	        volumeImage = (ImageView)findViewById(R.id.iv_volume) ;
	        recordLayout = (RelativeLayout) findViewById(R.id.record_timer);
	        timerText = (TextView) findViewById(R.id.recording_timer);
	        titleText=(TextView) findViewById(R.id.title_text_view);
	        loadingView=findViewById(R.id.loading_item);
	        emojiPager = (ViewPager) findViewById(R.id.pager);
	        pageIndicator = (LinearLayout) findViewById(R.id.layout_point);
	        emojiPanel = (LinearLayout) findViewById(R.id.emoji_panel);
	        avatarView=(MaskImageView) findViewById(R.id.avatar_imageview);
	        avatarView.loadUrl(AppUtils.getAvatarUrl("l4", sourceCustId+"", 4));
	        anonymousButton=(ImageView) findViewById(R.id.anonymous_img);
	        anonymousLayout=(LinearLayout) findViewById(R.id.anonymous_layout);
	        // hide_layout is matched by substring, so a single value such as voice,anonymous hides
	        // both the voice button and the anonymous row.
	        if (hideLayout.indexOf("voice") >= 0) {
	            voiceButton.setVisibility(View.GONE);
	        }
	        if (hideLayout.indexOf("anonymous") >= 0) {
	            anonymousLayout.setVisibility(View.GONE);
	        }
	        title = intent.getStringExtra("title");
	        // The title is trimmed and every space is removed before expressions are parsed, and
	        // the result is prefixed with the publish_reply_text string.
	        if(!TextUtils.isEmpty(title))
	        titleText.setText(getString(R.string.publish_reply_text)+ExpressionHelper.parseExpression(this, title.trim().replace(" ", "")));
	        emojiAdapter = new EmojiAdapter(this, new ReplyMentionListener(PublishReplyActivity.this));
	        emojiPager.setAdapter(emojiAdapter);
	        emojiPager.setOnPageChangeListener(new PageChangeListener(this));//表情监听器
	        contentEdit.addTextChangedListener(new ReplyTextWatcher(this));//文本监听器
	        findViewById(R.id.cancel).setOnClickListener(new SubmitClickListener(this));
	        voiceButton.setOnClickListener(new ToggleInputClickListener(this));
	        extraButton.setOnClickListener(new CancelReplyClickListener(this));
            recordButton.setOnTouchListener(new RecordTouchListener(this));
            emojiToggle.setOnClickListener(new EmojiToggleListener(this));            
            contentEdit.setOnTouchListener(new HideEmojiTouchListener(this));
            sendButton.setOnClickListener(new SendClickListener(this));
            anonymousButton.setOnClickListener(new AnonymousClickListener(this));
	        // info_id and module_id default to 0 when absent; both go into every SetReplyRequest.
	        infoId = getIntent().getLongExtra("info_id", 0);
	        moduleId = getIntent().getIntExtra("module_id", 0);
            getIntent().getIntExtra("target_module_id",0);
            targetCustId = getIntent().getIntExtra("target_cust_id", 0);
            // Compares the first two characters of the language code, so languageCode must be at
            // least two characters long or substring throws.
            boolean isChinaLanguage = JingYingHuiApplication.languageCode.substring(0, 2).equalsIgnoreCase("zh");
            if(!isChinaLanguage){
            	emojiMap=new EmojiHelper().getEmojiMap();
            }
	    }
    
    
	    /**
		 * delete the given local file if it exists
		 * @param fileName
		 */
		public static void deleteLocalFile(String fileName) {  
	        // Deletes only a regular file; a missing path or a directory is left alone, and the
	        // delete result is ignored.
	        File file = new File(fileName);
	        if(file.exists() && file.isFile())  
	            file.delete();
	    }  

	/**
	 * stop recording and upload the recorded file if it should be sent
	 */
	static void finishRecording(PublishReplyActivity activity, String path) {
		// Stops the timer thread's loop and cancels the pending volume and start tasks before the
		// recorder itself is stopped.
		activity.isRecording = false;
		activity.uiHandler.removeCallbacks(activity.volumeTask);
		activity.timerHandler.removeCallbacks(activity.startRecordTask);
		activity.timerText.setVisibility(View.GONE);
		// Duration in whole seconds: a start of 100 and an end of 103 give 3 and the clip is
		// uploaded, while an end of 101 gives 1 and the clip is rejected as too short.
		activity.recordEndTime = System.currentTimeMillis() / 1000;
		activity.recordDuration = (int) (activity.recordEndTime - activity.recordStartTime);
		activity.recordPanel.setVisibility(View.GONE);
		AudioRecorder.getInstance().stopRecording();
		activity.recordStarted = false;
		if (activity.sendOnRelease) {
			if (activity.recordDuration <= 1) {
				JingYingHuiApplication.showToastById(R.string.hint_record_too_short);
				activity.recordButton.setEnabled(true);
			}
			else {
				// The length is captured for UploadCallback, which passes it as the record time of
				// the voice reply.
				final int length = activity.recordDuration;
				File recordFile = new File(path);
				byte[] fileData = null;
				try {
					fileData = AppUtils.readFileFully(recordFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				String ext = "amr";
				if (TextUtils.isEmpty(path) && path.indexOf(".") > 0) {
					ext = path.substring(path.lastIndexOf(".") + 1, path.length());
				}
				// A timestamped copy of the clip is kept through FileHelper before the bytes go to
				// ChatFileUploader, whose UploadCallback sends the reply.
				AppUtils.copyFile(path, FileHelper.createTimedFile("amr").getAbsolutePath());
				new ChatFileUploader(fileData, ext, 0, new UploadCallback(activity, length));
				activity.recordButton.setEnabled(true);
			}
		}
		else {
			// Cancelled recordings are not uploaded; the button is re-enabled on every path
			// because the release handler disables it.
			activity.recordButton.setEnabled(true);
		}
		// Reset so that a later stop without a new onPlay does not upload.
		activity.sendOnRelease = false;
	}

	static void startTimerThread(PublishReplyActivity activity) {
		// A plain new thread is used, and RecordTimerRunnable reaches the UI only through
		// messageHandler.
		new Thread(new RecordTimerRunnable(activity)).start();
	}

	static void sendReply(PublishReplyActivity activity, long infoId, String content, int typeId, int recordTime, int anonymousFlag) {
		// The loading view stays visible until ReplyRequestCallback hides it; typeId is 1 with the
		// text as content from SendClickListener, or 2 with the uploaded path from UploadCallback.
		activity.loadingView.setVisibility(View.VISIBLE);
		// sourceCustId must hold a decimal integer, since Integer.valueOf parses it here.
		SetReplyRequest request = new SetReplyRequest(
				infoId, content, typeId, recordTime, activity.moduleId,
				Integer.valueOf(activity.sourceCustId), activity.targetCustId, anonymousFlag);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new ReplyRequestCallback(activity, content, typeId, recordTime));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
        // With the emoji panel open, Back only closes the panel and the method returns false
        // without calling super; otherwise finish() runs and control falls through to the default
        // case, so super also handles the key.
        case KeyEvent.KEYCODE_BACK:
        	if(emojiPanelShown){
                emojiPanelShown = false;
                emojiPanel.setVisibility(View.GONE);
                break;
        	}
        	finish();
        default:
            result = super.onKeyDown(keyCode, event);
            break;
		}
		return result;
	}

	static void showKeyboardDelayed(PublishReplyActivity activity) {
		// A new Timer runs ShowKeyboardTask once after 100 ms on the Timer's own thread, not the
		// main thread.
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(activity), 100);
	}
	
	//whether the emoji panel is shown
	boolean emojiPanelShown = false;
	/**
	 * hide the soft keyboard
	 */
	final void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

	static boolean showEmojiPanel(PublishReplyActivity activity) {
		// Target value is 4 × largePadding + smallPadding + 37 pixels; at a density of 2 that is 4
		// × 80 + 72 + 37 = 429.
		HeightAnimation heightAnimation = new HeightAnimation(activity.emojiPanel, activity.largePadding * 4 + activity.smallPadding + 37);
		heightAnimation.setAnimationListener(new EmptyAnimationListener());
		// The panel is given height 0 before the animation starts.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		activity.emojiPanel.setLayoutParams(params);
		activity.emojiPanel.startAnimation(heightAnimation);
		activity.hideKeyboard();
		activity.emojiPanel.setVisibility(View.VISIBLE);
		// Always returns false; the caller in EmojiToggleListener ignores the result.
		return false;
	}

	static void updatePageIndicator(PublishReplyActivity activity, int selectedIdx) {
		// Rebuilds the dots from scratch, one ImageView per adapter page: 3 pages with selectedIdx
		// 1 give normal, selected, normal. The margins are in pixels.
		int cnt = activity.emojiAdapter.getCount();
		activity.pageIndicator.removeAllViews();
		for (int i = 0; i < cnt; i++) {
			ImageView imageView = new ImageView(activity);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.leftMargin = 10;
			llp.rightMargin = 10;
			llp.topMargin = 5;
			llp.bottomMargin = 5;

			if (selectedIdx == i) {
				imageView.setImageResource(R.drawable.indicator_selected);
			}
			else {
				imageView.setImageResource(R.drawable.indicator_normal);
			}
			imageView.setLayoutParams(llp);
			activity.pageIndicator.addView(imageView);
		}
	}

	/**
	 * delete the emoji tag or the single character before the cursor
	 */
	static void deleteInputText(PublishReplyActivity activity, String tagPrefix) {
		if (activity.contentEdit != null) {
			int selectionStart = activity.contentEdit.getSelectionStart();
			String text = activity.contentEdit.getText().toString();
			// Nothing happens when the text is empty or the cursor is at position 0.
			if (!TextUtils.isEmpty(text) && selectionStart != 0) {
				String beforeCursor = text.substring(0, selectionStart);
				String afterCursor = text.substring(selectionStart, text.length());
				String lastChar = text.substring(selectionStart - 1, selectionStart);
				// A tag is removed whole when the character before the cursor is ] and the last [
				// plus tagPrefix lies after the last ]-space pair before that ]. With prefix f,
				// text ab[f03] and the cursor at 7 give tagStart 2 and tagEnd -1, so the text
				// becomes ab with the cursor at 2.
				int tagStart = beforeCursor.lastIndexOf("[" + tagPrefix);
				int tagEnd = beforeCursor.substring(0, beforeCursor.length() - 1).lastIndexOf("] ");
				if ("]".equals(lastChar) && tagStart > tagEnd && tagStart != -1) {
					activity.contentEdit.setText(beforeCursor.substring(0, tagStart) + afterCursor);
					// setText replaces the content and its selection, so the cursor is placed
					// again explicitly.
					Editable editable = activity.contentEdit.getText();
					if (editable instanceof Spannable) {
						Selection.setSelection((Spannable) editable, tagStart);
					}
				}
				else {
					// Otherwise exactly one character before the cursor is removed and the cursor
					// moves back by one, so abc with the cursor at 3 becomes ab with the cursor at
					// 2.
					activity.contentEdit.setText(beforeCursor.substring(0, selectionStart - 1) + afterCursor);
					Editable editable = activity.contentEdit.getText();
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
     * 回复消息里面的表情显示
     */
    ViewPager emojiPager;

    String sourceCustId = "0";
    
	@Override
	protected void onResume() {
		emojiPanel.setVisibility(View.GONE);
		super.onResume();
	}
	 
	@Override
    public void onBackPressed() {
		// The keyboard is hidden and a finish is scheduled for 300 ms later, before the default
		// Back handling runs.
		finishAfterDelay();
        super.onBackPressed();
    }
	
	/**
	 * hide the keyboard, then finish the activity after a short delay
	 */
	final void finishAfterDelay(){
		hideKeyboard();
		// The Handler uses the calling thread's looper, so FinishActivityRunnable runs there 300
		// ms later.
		new Handler().postDelayed(new FinishActivityRunnable(this), 300);
    }
	
	@Override
	protected void onDestroy() {
		// VolumeUpdateRunnable reposts itself every 200 ms, so removing it here is what stops that
		// loop once the screen is gone.
		uiHandler.removeCallbacks(volumeTask);
		timerHandler.removeCallbacks(startRecordTask);
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
