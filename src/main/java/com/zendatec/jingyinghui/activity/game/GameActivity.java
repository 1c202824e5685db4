/*
 * Hosts the slot-machine lottery screen: three image wheels in a list header, a prize history list
 * under them, and four dialogs (blocking, intro, lose/draw, win). onCreate builds the views and
 * dialogs, starts the 500 ms blink timer and sends the prize-info and history requests. A spin
 * starts in startLottery, which shows a transparent blocking dialog, clears the last outcome and
 * either asks the server through LotteryResultCallback or picks random stops; startSpin then
 * drives SpinTimerTask. showResult picks the lose, draw or win dialog from the sign of resultCode
 * and turns the spin button back on. Timer tasks and callbacks write the package-private fields
 * directly, and timer threads reach the UI only through uiHandler messages.
 */
package com.zendatec.jingyinghui.activity.game;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.common.CommonUtils;
import com.alvotor.ui.MaskLoadingView;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.share.ShareBaseActivity;
import com.game.wheel.adapter.base.WheelAdapter;
import com.game.wheel.widgets.WheelListener;
import com.game.wheel.widgets.WheelView;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * 游戏页面
 * 
 *
 */
public class GameActivity extends ShareBaseActivity
{
	TextView titleView;
	/**
	 * Outcome of the latest draw: below 0 is a loss, 0 a draw and above 0 a win; startLottery
	 * resets it to 0 and LotteryResultCallback sets it from the server.
	 */
	int resultCode;
	
	ImageView startImage;
	
	/**
	 * Full-screen invisible dialog kept up for the whole draw; while it shows, onBackPressed does
	 * nothing, and showResult dismisses it.
	 */
	Dialog mainDialog;
	
	Dialog introDialog;
	
	Dialog loseDialog;
	Dialog drawDialog;
	Dialog winDialog;
	
	LinearLayout loseTipLayout, drawTipLayout, winTipLayout;
	TextView winRewardText, loseTipText, drawTipText, winTipText;
	ImageView winImage;
	
	MaskLoadingView loadingView;
	
    //分享结果接收器
    private ShareGameBroadcastReceiver shareReceiver;
    
    /**
     * Target item index for each wheel as passed to startSpin; randomWheelResults keeps them in 0
     * to 2, 3 to 5 and 5 to 8.
     */
    int wheelIndex0, wheelIndex1, wheelIndex2;
	
	PullToRefreshListView recordList;
	
	Button spinButton;
	
	private MediaPlayer mediaPlayer;
	
	ImageView headerImage1, headerImage2;
	
	/**
	 * Copied from the server's shareType; 0 makes the win dialog's main button open the receive
	 * page, any other value makes it open the share dialog.
	 */
	int rewardType = 0;	//奖励类型
	/**
	 * onResume starts looping lottery.mp3 again when this is true.
	 */
	boolean pendingLottery = false;	//是否正在抽奖
	String shareUrl = "";	//分享页面链接
	
	String prizeTitle = "";
	String prizeDesc = "";
	String prizeDetail = "";
	
	/**
	 * Counts SpinTimerTask ticks; startSpin resets it to 1 and the task ends the spin on tick 5.
	 */
	int tickCount = 1;
	
	/**
	 * Reset to 1 by showResult before each win flash animation starts.
	 */
	int winAnimTick = 1;
	
	/*
	 * 定时器
	 */
	Timer spinTimer = null;		//震动转动定时器
	
	PrizeAdapter recordAdapter = null;	//记录Adapter
	
	private Timer blinkTimer = null;
	boolean blinkOn = false;	//主界面闪烁计时器状态
	
	int lotteryStep = 0;	//正在转动到哪一步
	
	/**
	 * Next page to request; RecordListCallback adds one after each page that brings rows.
	 */
	int recordPage = 1;	//正在显示的历史记录页码
	
	String rewardName = "";	//中奖名称
	
	private String currentSound = "";	//当前播放文件路径
	private LinearLayout headerLayout = null;
	
	/**
	 * Kept so showResult can reach the replay and share buttons again each time a win is shown.
	 */
	RelativeLayout winDialogLayout = null;
	
	/**
	 * onPause sets this; onResume and playSound clear it. Every sound request made from game
	 * events checks it first.
	 */
	boolean paused = false;
	
	/*
	 * UI处理
	 */
	Handler uiHandler = new GameHandler(this);
	
	/**
	 * One listener object shared by all three wheels; initWheel adds it to each.
	 */
	private WheelListener wheelChangeListener = new WheelEndListener(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        // Paired with removeActivity in onDestroy.
        JingYingHuiApplication.addActivity(this);
        
        setContentView(R.layout.activity_game);
        
        loadingView = (MaskLoadingView)findViewById(R.id.activity_lottery_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoadingText();
        loadingView.setNetworkErrorText();
        loadingView.setErrorImage();
        
        recordList = (PullToRefreshListView)findViewById(R.id.activity_game_record_listview);
        
        LayoutInflater headerInflater = LayoutInflater.from(this);
        // Inflated without a parent because it is attached as the list's header view further down.
        headerLayout = (LinearLayout) headerInflater.inflate(R.layout.common_lottery_header, null);
        
        titleView = (TextView) headerLayout.findViewById(R.id.activity_lottery_title);
        spinButton = (Button) headerLayout.findViewById(R.id.activity_lottery_start_btn);
        headerImage1 = (ImageView) headerLayout.findViewById(R.id.activity_lottery_header_image);
        headerImage2 = (ImageView) headerLayout.findViewById(R.id.activity_lottery_header_image2);
        
        ((TextView) findViewById(R.id.activity_game_enter_readme_text)).setText(getResources().getString(R.string.activity_game_title));
        ((TextView) findViewById(R.id.activity_game_show_record_text)).setText(getResources().getString(R.string.activity_game_show_record));
        
        //启动按钮
        startImage = (ImageView) headerLayout.findViewById(R.id.activity_lottery_start_img);
        
        recordList.setAdapter(recordAdapter);
        
        // Puts the wheels and the start button at the top of the scrolling history list.
        recordList.addHeaderView(headerLayout);
        
        //抽奖时遮挡操作的透明对话框
		mainDialog = new Dialog(this, R.style.translucent_dialog);
    	mainDialog.setOnKeyListener(new KeyBlockListener());
		Window mainWindow = mainDialog.getWindow();
		mainWindow.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams mainParams = mainWindow.getAttributes();
        mainParams.width = LayoutParams.MATCH_PARENT;
        mainParams.height = LayoutParams.MATCH_PARENT;
        // Alpha and dim set to 0 make this dialog invisible while it still covers the whole
        // screen, so touches during a spin land on it instead of the page below.
        mainParams.alpha = 0.00f; //设置本身透明度
        mainParams.dimAmount = 0.00f; //设置黑暗度
        mainWindow.setAttributes(mainParams);
        mainWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        final LayoutInflater introInflater = LayoutInflater.from(this);
        
        //说明
        introDialog = new Dialog(this, R.style.translucent_dialog);
        LinearLayout introView = (LinearLayout) introInflater.inflate(R.layout.activity_game_readme, null);
        View introDialogCloseImg = introView.findViewById(R.id.activity_game_readme_close_img);
        introDialogCloseImg.setOnClickListener(new DismissDialogListener(this));
        introDialog.setContentView(introView);
        Window introWindow = introDialog.getWindow();
        // Zero decor padding plus MATCH_PARENT width and height let the dialog layout fill the
        // screen instead of the default dialog size; the lose, draw and win dialogs repeat this
        // setup.
        introWindow.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams introParams = introWindow.getAttributes();
        introParams.width = LayoutParams.MATCH_PARENT;
        introParams.height = LayoutParams.MATCH_PARENT;
        introWindow.setAttributes(introParams);
        
        //未中奖
        final LayoutInflater loseInflater = LayoutInflater.from(this);
        loseDialog = new Dialog(this, R.style.translucent_dialog);
        RelativeLayout loseView = (RelativeLayout) loseInflater.inflate(R.layout.activity_game_lose_dialog, null);
        loseTipLayout = (LinearLayout) loseView.findViewById(R.id.activity_game_dialog_link_layout);
        loseTipText = (TextView) loseView.findViewById(R.id.activity_game_dialog_link_text);
        loseTipText.setOnClickListener(new GameLinkClickListener(this));
        View loseDialogCloseImg = loseView.findViewById(R.id.activity_game_dialog_close_img);
        loseDialogCloseImg.setOnClickListener(new DismissListener(this));
        loseView.findViewById(R.id.activity_game_dialog_replay_btn).setOnClickListener(new ReloadClickListener(this));
        loseView.findViewById(R.id.activity_game_dialog_close_btn).setOnClickListener(new DismissAndExitListener(this));
        loseView.findViewById(R.id.activity_game_lose_dialog_mall_btn).setOnClickListener(new MallLinkClickListener(this));
        loseDialog.setContentView(loseView);
        Window loseWindow = loseDialog.getWindow();
        loseWindow.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams loseParams = loseWindow.getAttributes();
        loseParams.width = LayoutParams.MATCH_PARENT;
        loseParams.height = LayoutParams.MATCH_PARENT;
        loseWindow.setAttributes(loseParams);
        
        //轮空
        final LayoutInflater drawInflater = LayoutInflater.from(this);
        drawDialog = new Dialog(this, R.style.translucent_dialog);
        RelativeLayout drawView = (RelativeLayout) drawInflater.inflate(R.layout.activity_game_draw_dialog, null);
        drawTipLayout = (LinearLayout) drawView.findViewById(R.id.activity_game_dialog_link_layout);
        drawTipText = (TextView) drawView.findViewById(R.id.activity_game_dialog_link_text);
        drawTipText.setOnClickListener(new OpenUrlClickListener(this));
        View drawDialogCloseImg = drawView.findViewById(R.id.activity_game_dialog_close_img);
        drawDialogCloseImg.setOnClickListener(new DismissDialogClickListener(this));
        drawView.findViewById(R.id.activity_game_dialog_close_btn).setOnClickListener(new DismissAndFinishListener(this));
        drawView.findViewById(R.id.activity_game_dialog_replay_btn).setOnClickListener(new StartClickListener(this));
        drawView.findViewById(R.id.activity_game_draw_dialog_share_btn).setOnClickListener(new DismissAndClickListener(this));
        drawDialog.setContentView(drawView);
        Window drawWindow = drawDialog.getWindow();
        drawWindow.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams drawParams = drawWindow.getAttributes();
        drawParams.width = LayoutParams.MATCH_PARENT;
        drawParams.height = LayoutParams.MATCH_PARENT;
        drawWindow.setAttributes(drawParams);
        
        //中奖    
        final LayoutInflater winInflater = LayoutInflater.from(this);
        winDialog = new Dialog(this, R.style.translucent_dialog);
        winDialogLayout = (RelativeLayout) winInflater.inflate(R.layout.activity_game_win_dialog, null);
        winTipLayout = (LinearLayout) winDialogLayout.findViewById(R.id.activity_game_dialog_link_layout);
        winTipText = (TextView) winDialogLayout.findViewById(R.id.activity_game_dialog_link_text);
        winRewardText = (TextView) winDialogLayout.findViewById(R.id.activity_game_win_dialog_reward_text);
        winImage = (ImageView) winDialogLayout.findViewById(R.id.activity_game_win_dialog_img);
        //设置中奖提示点击事件
        winTipText.setOnClickListener(new DetailLinkClickListener(this));
        View winDialogCloseImg = winDialogLayout.findViewById(R.id.activity_game_dialog_close_img);
        winDialogCloseImg.setOnClickListener(new CloseDialogClickListener(this));
        // showResult hides this button each time the win dialog opens.
        winDialogLayout.findViewById(R.id.activity_game_dialog_replay_btn).setOnClickListener(new SpinClickListener(this));
        winDialogLayout.findViewById(R.id.activity_game_win_dialog_share_and_go_btn).setOnClickListener(new ResultShareClickListener(this));
        //发布到广场
        winDialogLayout.findViewById(R.id.activity_game_win_dialog_square_btn).setOnClickListener(new PublishSquareClickListener(this));
        winDialog.setContentView(winDialogLayout);
        Window winWindow = winDialog.getWindow();
        winWindow.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams winParams = winWindow.getAttributes();
        winParams.width = LayoutParams.MATCH_PARENT;
        winParams.height = LayoutParams.MATCH_PARENT;
        winWindow.setAttributes(winParams);
        
        // Each wheel gets its own ImageWheelAdapter, and so its own decoded bitmaps, but the same
        // end listener.
        initWheel(R.id.activity_lottery_wheel1);
        initWheel(R.id.activity_lottery_wheel2);
        initWheel(R.id.activity_lottery_wheel3);
        
        loadingView.setRetryListener(new RefreshClickListener(this));
        
        //点击关闭按钮
        findViewById(R.id.activity_game_title_close_btn).setOnClickListener(new CloseClickListener(this));
        
        //点击活动说明
        findViewById(R.id.activity_game_show_record_text).setOnClickListener(new ShowDialogClickListener(this));
        
        //点击显示详情
        findViewById(R.id.activity_game_start_btn).setOnClickListener(new LinkClickListener(this));
        
        //点击启动抽奖按钮
        startImage.setOnClickListener(new EnabledClickListener(this));
        
        //点击使用说明按钮
        headerLayout.findViewById(R.id.activity_lottery_action_btn).setOnClickListener(new ActionClickListener(this));
        
        headerLayout.findViewById(R.id.activity_lottery_rule_btn).setOnClickListener(new LotteryUserClickListener(this));
        
        //点击Submit按钮
        spinButton.setOnClickListener(new SubmitClickListener(this));
        
        //下拉刷新动作
        recordList.setOnRefreshListener(new RefreshTriggerListener(this));
        
        //上拉刷新页面
        recordList.setOnLoadMoreListener(new LoadMoreListener(this));
        
        recordList.setOnItemClickListener(new PrizeItemClickListener(this));
        
        // The adapter starts with an empty list; RecordListCallback later loads page 1 into it
        // with setPrizes.
        recordAdapter = new PrizeAdapter(new ArrayList<>(), this);
        recordList.setAdapter(recordAdapter);
        
        //闪烁计时器
        blinkTimer = new Timer();
        // First blink after 500 ms, then every 500 ms on the Timer thread until onDestroy cancels
        // it.
        blinkTimer.schedule(new BlinkTimerTask(this), 500, 500);	
        
        requestPrizes();
        requestRecords();
    }
	
	/**
	 * 分享抽奖结果
	 */
	final void shareResult()
	{
		shareInfo.url = AppUtils.getLotteryUrl(resultCode);
		if (resultCode > 0)
		{
			shareInfo.title = MessageFormat.format(getResources().getString(R.string.activity_lottery_share_body1), rewardName);
		}
		else 
		{
			shareInfo.title = getResources().getString(R.string.activity_lottery_share_body2);
		}
		shareInfo.description = getResources().getString(R.string.activity_game_share_description);
		shareInfo.text = "";
		shareInfo.imageUrl = "";
		
		shareInfo.moduleId = 48;
		
		showShareDialog();
	}
	
    /**
     * 开始震动转轮
     */
	final void startSpin(int rndVal0, int rndVal1, int rndVal2)
	{
		wheelIndex0 = rndVal0;
		wheelIndex1 = rndVal1;
		wheelIndex2 = rndVal2;
		
		if (!paused)
		{
			playSound("tiger_yaogan_sound.mp3", false);
		}
		
		// A new Timer is made for each spin because a cancelled java.util.Timer cannot be
		// scheduled again.
		spinTimer = new Timer();
		tickCount = 1;
		spinTimer.schedule(new SpinTimerTask(this), 150, 150);
	}
	
	/*
	 * 事件处理器
	 */
	
	@Override
	public void onBackPressed() 
	{
		// Back is ignored while the blocking dialog is showing, so a draw in progress cannot be
		// left; otherwise the activity finishes.
		if (!mainDialog.isShowing())
		{
			super.onBackPressed();
			finish();
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Cancelling stops BlinkTimerTask from sending further messages after the activity is
		// gone.
		if (blinkTimer != null)
		{
			blinkTimer.cancel();
			blinkTimer.purge();
			blinkTimer = null;
		}
		
		if (mediaPlayer != null)
		{
			// Releasing frees the native player; the field is nulled so a later playSound would
			// build a new one.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
        if (shareReceiver != null)
        {
        	// Undoes the registration made in onResume; the null check covers a destroy that came
        	// before any resume.
        	unregisterReceiver(shareReceiver);
        }
        
        mainDialog = null;

        JingYingHuiApplication.removeActivity(this);
	}
	
	/**
	 * 根据抽奖结果显示对应的对话框
	 */
	final void showResult()
	{
		if (resultCode < 0)
		{
			//未中奖
        	if (!paused)
        	{
        		playSound("lottery.mp3", true);
        	}
			
			if (!TextUtils.isEmpty(prizeTitle))
			{
				loseTipLayout.setVisibility(View.VISIBLE);
				loseTipText.setText(prizeTitle);
			}
			else 
			{
				loseTipLayout.setVisibility(View.GONE);
			}
			loseDialog.show();
		}
		else if (resultCode == 0) 
		{
			//轮空
        	if (!paused)
        	{
        		playSound("lottery.mp3", true);
        	}
			
			if (!TextUtils.isEmpty(prizeTitle))
			{
				drawTipLayout.setVisibility(View.VISIBLE);
				drawTipText.setText(prizeTitle);
			}
			else 
			{
				drawTipLayout.setVisibility(View.GONE);
			}
			drawDialog.show();
		}
		else 
		{
			//中奖
        	if (!paused)
        	{
        		playSound("tiger_win_sound2.mp3", true);
        	}
        	
        	// new Handler() binds to the calling thread's Looper, so this line needs a thread that
        	// has one, such as the main thread.
        	Handler handler = new Handler();
        	// Two seconds after the win sound starts, PlayLotterySoundTask switches to looping
        	// lottery.mp3 unless the screen is paused by then.
        	handler.postDelayed(new PlayLotterySoundTask(this), 2 * 1000);
        	
			if (!TextUtils.isEmpty(prizeTitle))
			{
				winTipLayout.setVisibility(View.VISIBLE);
				winTipText.setText(prizeTitle);
			}
			else 
			{
				winTipLayout.setVisibility(View.GONE);
			}
			
			winDialogLayout.findViewById(R.id.activity_game_dialog_replay_btn).setVisibility(View.GONE);
			// The label follows the same split as ResultShareClickListener: rewardType 0 gets
			// activity_game_win_xiangjie, any other value gets result_dialog_submit.
			if (rewardType == 0)
			{
				((Button)winDialogLayout.findViewById(R.id.activity_game_win_dialog_share_and_go_btn)).setText(getResources().getString(R.string.activity_game_win_xiangjie));
			}
			else 
			{
				((Button)winDialogLayout.findViewById(R.id.activity_game_win_dialog_share_and_go_btn)).setText(getResources().getString(R.string.result_dialog_submit));
			}
			winRewardText.setText(rewardName);
			winDialog.show();
			
			winAnimTick = 1;
			Timer timer = new Timer();
			// First flash after 150 ms, then every 150 ms; FlashTimerTask is handed the Timer it
			// runs on.
			timer.schedule(new FlashTimerTask(this, timer), 150, 150);
		}
		mainDialog.dismiss();
		
		//恢复可点击
		spinButton.setEnabled(true);
	}
	
	/**
	 * 再来一次：关闭未中奖和轮空对话框后开始抽奖，抽奖按钮已停用时不动
	 */
	final void clickSpin()
	{
		loseDialog.dismiss();
		drawDialog.dismiss();
		// The enabled state works as a lock: it is turned off before startLottery and only
		// showResult turns it back on, so a second call during a draw does nothing.
		if (spinButton.isEnabled())
		{
			spinButton.setEnabled(false);
			startLottery();
		}
	}
	
	/**
	 * 关闭轮空对话框
	 */
	final void dismissDrawDialog()
	{
		if (drawDialog != null && drawDialog.isShowing())
		{
			drawDialog.dismiss();
		}
	}
	
	/**
	 * Supplies the seven wheel_z images as wheel items. Every bitmap is decoded in the constructor
	 * and held through a SoftReference, so the garbage collector may clear it under memory
	 * pressure; getItem decodes it again when that has happened.
	 */
	final class ImageWheelAdapter extends WheelAdapter
	{
		private final int[] imageIds = new int[] { R.drawable.wheel_z1, 
			R.drawable.wheel_z2, 
			R.drawable.wheel_z3, 
			R.drawable.wheel_z4, 
			R.drawable.wheel_z5, 
			R.drawable.wheel_z6,
				R.drawable.wheel_z7 };
		
		private Context context;
		
		/**
		 * Each item is 75 by 121 dp, converted to pixels once per adapter.
		 */
		private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(CommonUtils.dpToPx(75.0F), CommonUtils.dpToPx(121.0F));
		
		private List<SoftReference<Bitmap>> bitmapCache;
		
		public ImageWheelAdapter(Context context)
		{
			this.context = context;
			
			this.bitmapCache = new ArrayList<SoftReference<Bitmap>> (imageIds.length);
			for (int imageId : imageIds)
			{
				this.bitmapCache.add(new SoftReference<Bitmap>(loadBitmap(imageId)));
			}
		}
	
		private Bitmap loadBitmap(int id)
		{
			return BitmapFactory.decodeResource(context.getResources(), id);
		}
		
		@Override
		public final int getItemsCount()
		{
			// Seven faces, so valid item indexes run from 0 to 6.
			return imageIds.length;
		}

		@Override
		public final View getItem(int index, View cachedView)
		{
			ImageView imageView = null;
			
			// A recycled view from the wheel is reused as an ImageView; otherwise a new one is
			// made, and both get the same size and FIT_XY scaling.
			if (cachedView != null)
			{
				imageView = (ImageView) cachedView;
			}
			else 
			{
				imageView = new ImageView(context);
			}
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			Bitmap bitmap = bitmapCache.get(index).get();
			// A cleared reference is refilled in place, so the next request for this index uses
			// the new bitmap.
			if (bitmap == null)
			{
				bitmap = loadBitmap(imageIds[index]);
				bitmapCache.set(index, new SoftReference<Bitmap>(bitmap));
			}
			imageView.setImageBitmap(bitmap);
			
			return imageView;
		}
	}
	
	/**
	 * 初始化转轮
	 */
	private void initWheel(int id) 
    {
        // Called three times from onCreate, one call per wheel id.
        WheelView wheel = findWheel(id);
        wheel.setViewAdapter(new ImageWheelAdapter(this));
        wheel.enableCyclic();
        wheel.addWheelListener(wheelChangeListener);
        wheel.resetPosition();
        wheel.setEnabled(false);
    }
	
	/**
	 * 从布局中查找相应的转轮控件
	 */
	private WheelView findWheel(int id) 
    {
        // Searched in headerLayout rather than the activity content, because the wheels live in
        // the list header.
        return (WheelView) headerLayout.findViewById(id);
    }
	
	/**
	 * 转动指定的转轮，第一个转轮转动最少，第三个最多
	 */
	final void scrollWheel(int wheel, int position, int duration)
	{
		// Any wheel value other than 1 or 2 uses the first wheel with 14 items. 14, 28 and 42 are
		// 2, 4 and 6 times the seven images.
		int id = R.id.activity_lottery_wheel1;
		int itemsToScroll = 14;
		if (wheel != 0)
		{
			if (wheel == 1)
			{
				id = R.id.activity_lottery_wheel2;
				itemsToScroll = 28;
			}
			else if (wheel == 2)
			{
				id = R.id.activity_lottery_wheel3;
				itemsToScroll = 42;
			}
		}
		findWheel(id).scroll(itemsToScroll, position, duration);
	}
	
	/**
	 * 查询当前历史记录
	 */
	final void requestRecords()
    {
    	// Asks for the page held in recordPage; RecordListCallback handles the reply and advances
    	// the page.
    	PrizeListRequest request = new PrizeListRequest(recordPage);
    	TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new RecordListCallback(this));
    }
	
	/**
	 * 通过接口显示游戏奖励
	 */
	final void requestPrizes()
	{
		LotteryDataRequest request = new LotteryDataRequest();
		TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new PrizeInfoCallback(this));
	}
	
	/**
	 * 开始抽奖，未启用服务端抽奖时随机转动
	 */
	final void startLottery()
	{
		// The blocking dialog goes up first and stays until showResult dismisses it.
		mainDialog.show();
		lotteryStep = 0;
		// Clearing the outcome here means a random spin, which sets none of these fields, ends
		// with resultCode 0 and so shows the draw dialog.
		resultCode = 0;
		rewardName = "";
		shareUrl = "";
		prizeTitle = "";
		prizeDesc = "";
		
		if (JingYingHuiApplication.useServerLottery)
		{
			LotteryResultRequest request = new LotteryResultRequest();
			TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new LotteryResultCallback(this));
		}
		else 
		{
			int[] ret = randomWheelResults();
			startSpin(ret[0], ret[1], ret[2]);
		}
	}
	
    /**
     * 随机生成转轮结果
     */
	static int[] randomWheelResults()
	{
		int[] ret = new int[3];
		
		Random rnd = new Random();
		ret[0] = rnd.nextInt(3);
		ret[1] = rnd.nextInt(3) + 3;
		ret[2] = rnd.nextInt(4) + 5;
		
		return ret;
	}
	
	/**
	 * 播放声音
	 */
	void playSound(String filePath, boolean looping)
	{
		paused = false;
		
		if (mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
		}

		if (mediaPlayer != null)
		{
			// The path comparison ignores case.
			if (filePath.equalsIgnoreCase(currentSound))
			{
				//重复播放
				if (!mediaPlayer.isPlaying())
				{
					mediaPlayer.start();
				}
				return;
			}
			
			//播放新文件
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.setLooping(looping);
			
			AssetManager assetManager = getAssets();
			try 
			{
				AssetFileDescriptor afd = assetManager.openFd(filePath);
				// An asset descriptor points into the APK file, so the start offset and length are
				// needed to read only this asset and not the whole package.
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				mediaPlayer.prepare();
				mediaPlayer.start();
			} 
			catch (IOException e) 
			{
				// On failure the stack trace is printed and nothing plays.
				e.printStackTrace();
			}
		}
		currentSound = filePath;
	}
	
	/**
	 * 取raw目录下资源的id
	 */
	final int getRawResourceId(String name)
	{
		// Resources.getIdentifier returns 0 when no raw resource has this name.
		return getResources().getIdentifier(name, "raw", getPackageName());
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Cleared here so the sound checks made by game events let sounds play again.
		paused = false;
		
		if (pendingLottery)
		{
			playSound("lottery.mp3", true);
		}
		
		// Registered once, in the first onResume, and kept until onDestroy, so share broadcasts
		// that arrive while the screen is paused still reach it.
		if (shareReceiver == null)
		{
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.zendatec.jingyinghui.game.SHARE_ACTION");
	        shareReceiver = new ShareGameBroadcastReceiver();
	        // From API 33 the three-argument form with RECEIVER_NOT_EXPORTED is used, which
	        // accepts this action only from broadcasts sent within the app.
	        if (Build.VERSION.SDK_INT >= 33) {
	        	registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	        } else {
	        	registerReceiver(shareReceiver, filter);
	        }
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		
		paused = true;
		
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			// Pausing rather than stopping keeps the position, so a later playSound with the same
			// file resumes it with start().
			mediaPlayer.pause();
		}
	}
	
	/**
	 * On the share action broadcast, opens WebViewActivity on the lottery receive URL built from
	 * the current resultCode as a string.
	 */
	public class ShareGameBroadcastReceiver extends BroadcastReceiver 
	{
		private GameActivity activity;
		
		public ShareGameBroadcastReceiver()
		{
			activity = GameActivity.this;
		}

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if (action.equals("com.zendatec.jingyinghui.game.SHARE_ACTION"))
			{
				Intent webIntent = new Intent(activity, WebViewActivity.class);
				webIntent.putExtra("url", AppUtils.getLotteryReceiveUrl(activity.resultCode + ""));
				activity.startActivity(webIntent);
			}
		}
	}
}
