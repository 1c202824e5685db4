/*
 * Screen for one lottery product: it loads the product detail, shows it with a countdown to the
 * draw, lets the user join, and shows a result dialog with publish and share actions. The click
 * listeners, ProductDetailCallback, ExchangeCallback, CountdownTask and UiHandler are separate
 * classes that read and write this activity's package-private fields as their shared state.
 * CountdownTask ticks on a Timer thread and reaches the views only through uiHandler, whose
 * message 0 at the end of the countdown reloads the product.
 */
package com.zendatec.jingyinghui.activity.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.share.ShareBaseActivity;

import java.util.Timer;

public class LottoActivity extends ShareBaseActivity{

	/**
	 * Null in special mode until the detail reply supplies the id; PrimaryButtonClickListener
	 * ignores taps while it is empty.
	 */
	String productId;
	RelativeLayout shareLayout;
	RelativeLayout countdownLayout;
	MaskImageView topImage;
	MaskImageView bottomImage;
	TextView nameText;
	TextView countText;
	TextView infoText;
	TextView dateText;
	TextView remarkText;
	TextView secondsText;
	TextView minutesText;
	TextView hoursText;
	TextView productTitleText;
	TextView headingText;
	TextView descText;
	TextView remainText;
	private TextView hintText;
	
	MaskLoadingView loadingView;
	Button actionButton;
	Handler uiHandler;
	
	Dialog resultDialog;
	ImageView dialogImage;
	TextView dialogMessage;
	Button dialogConfirmButton;
	Button dialogActionButton;
	
	View contentMask;
	
	String shareUrl = "";
	String productUrl = "";
	
	/**
	 * Remaining time split into units; ProductDetailCallback writes it, CountdownTask counts it
	 * down on the timer thread, and UiHandler reads it for display.
	 */
	int hours = 0;
	int minutes = 0;
	int seconds = 0;
	
	/**
	 * Non-null only while a countdown runs; cancelCountdown resets it to null.
	 */
	Timer countdownTimer = null;
	
	/**
	 * 0 lets the button send a sign-up, 1 is set after a joined reply, and 2 or 3 make the button
	 * open the result dialog; every detail reply replaces it, and UiHandler reads it when the
	 * countdown ends.
	 */
	int status = 0;
	
	/**
	 * Zero until the detail reply sets it; the share listeners use rewardId > 0 to pick a title,
	 * and the share broadcast builds the receive page from it.
	 */
	int rewardId;
	String rewardName;
	
	/**
	 * True when the intent carries no product_id; this mode shows the countdown and the remaining
	 * count, while the other mode hides both and moves the detail view 48 dp down.
	 */
	boolean isSpecial = true;
	String productName = "";
	
	private ScrollView detailScroll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		JingYingHuiApplication.addActivity(this);
		
		this.setContentView(R.layout.a_lotto);
		
		// A non-empty product_id extra selects the ordinary mode; without it productId stays null
		// for the first request.
		if(this.getIntent() != null){
			if(!TextUtils.isEmpty(this.getIntent().getStringExtra("product_id"))){
				this.productId = this.getIntent().getStringExtra("product_id");
				this.isSpecial = false;
			}
		}
		
		this.shareLayout = (RelativeLayout)this.findViewById(R.id.a_lotto_share_layout);
		((TextView)this.findViewById(R.id.common_top_blue_back_title)).setText(this.getResources().getString(R.string.lotto_title));
		if(!this.isSpecial)
			((TextView)this.findViewById(R.id.common_top_blue_back_title)).setText(this.getResources().getString(R.string.double_title));
		((TextView)this.findViewById(R.id.common_top_blue_right_button)).setText(this.getResources().getString(R.string.lotto_winner_title));
		this.hintText = (TextView)this.findViewById(R.id.a_lotto_hint);
		this.topImage = (MaskImageView)this.findViewById(R.id.a_lotto_result_top_image);
		this.bottomImage = (MaskImageView)this.findViewById(R.id.a_lotto_result_bottom_image);
		this.nameText = (TextView)this.findViewById(R.id.a_lotto_result_name);
		this.countText = (TextView)this.findViewById(R.id.a_lotto_result_number);
		this.infoText = (TextView)this.findViewById(R.id.a_lotto_summary);
		this.dateText = (TextView)this.findViewById(R.id.a_lotto_expired);
		this.remarkText = (TextView)this.findViewById(R.id.a_lotto_remark);
		this.secondsText = (TextView)this.findViewById(R.id.a_lotto_result_seconds);
		this.minutesText = (TextView)this.findViewById(R.id.a_lotto_result_minutes);
		this.hoursText = (TextView)this.findViewById(R.id.a_lotto_result_hours);
		this.productTitleText = (TextView)this.findViewById(R.id.a_lotto_product_title);
		this.descText = (TextView)this.findViewById(R.id.a_lotto_product_number);
		this.remainText = (TextView)this.findViewById(R.id.a_lotto_remain_number);
		this.loadingView = (MaskLoadingView)this.findViewById(R.id.maskloadingview);
		this.loadingView.setVisibility(View.VISIBLE);
		this.loadingView.setLoadingText();
		this.loadingView.setNetworkErrorText();
		this.loadingView.setErrorImage();
		this.contentMask = this.findViewById(R.id.a_lotto_mask);
		this.actionButton = (Button)this.findViewById(R.id.a_lotto_action);
		this.headingText = (TextView)this.findViewById(R.id.a_lotto_heading);
		this.countdownLayout = (RelativeLayout)this.findViewById(R.id.a_lotto_countdown);
		this.detailScroll = (ScrollView)this.findViewById(R.id.a_lotto_detail);
		
		if(!this.isSpecial){
			this.remainText.setVisibility(View.GONE);
			LayoutParams detailLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Replaces the scroll view's layout params with a full-size box offset 48 dp from the
			// top, converted to pixels for the screen density.
			detailLayout.setMargins(0, AppUtils.dipToPixelsRounded(this, 48), 0, 0);
			this.detailScroll.setLayoutParams(detailLayout);
			this.hintText.setText(this.getResources().getString(R.string.special_breif_desc));
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Built once here and reused; each listener swaps only its image, message and button texts
		// before show().
		this.resultDialog = new Dialog(this, R.style.DialogStyle);
		RelativeLayout dialogLayout = (RelativeLayout)inflater.inflate(R.layout.dialog_lotto_result, null);
		this.dialogConfirmButton = (Button)dialogLayout.findViewById(R.id.dialog_lotto_confirm);
		this.dialogActionButton = (Button)dialogLayout.findViewById(R.id.dialog_lotto_action);
		this.dialogMessage = (TextView)dialogLayout.findViewById(R.id.lotto_dialog_desc);
		this.dialogImage = (ImageView)dialogLayout.findViewById(R.id.lotto_dialog_image);
		dialogLayout.findViewById(R.id.dialog_lotto_close).setOnClickListener(new DismissResultClickListener(this));
		this.dialogActionButton.setOnClickListener(new ResultConfirmClickListener(this));
		this.dialogConfirmButton.setOnClickListener(new PublishResultClickListener(this));
		this.resultDialog.setContentView(dialogLayout);
		Window resultWindow = this.resultDialog.getWindow();
		// Zero decor padding plus MATCH_PARENT width and height make the dialog fill the whole
		// window instead of the theme's default size.
		resultWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParmas = resultWindow.getAttributes();
		layoutParmas.width = LayoutParams.MATCH_PARENT;
		layoutParmas.height = LayoutParams.MATCH_PARENT;
		resultWindow.setAttributes(layoutParmas);
		
		this.loadingView.setRetryListener(new RefreshListener(this));
		this.findViewById(R.id.common_top_blue_back).setOnClickListener(new FinishClickListener(this));
		this.findViewById(R.id.a_lotto_user).setOnClickListener(new BrandUserClickListener(this));
		this.findViewById(R.id.common_top_blue_right_button).setOnClickListener(new ShareResultClickListener(this));
		this.shareLayout.setOnClickListener(new LottoLinkClickListener(this));
		this.actionButton.setOnClickListener(new PrimaryButtonClickListener(this));
		
		// Must exist before loadProduct, because its callback and the countdown post messages to
		// it.
		this.uiHandler = new UiHandler(this);
		this.loadProduct();
	}
	
	/**
	 * Sends the detail request and leaves all view updates to ProductDetailCallback; the retry
	 * listener and the end of the countdown call it again.
	 */
	final void loadProduct(){
		ProductDetailRequest detailRequest = new ProductDetailRequest(this.productId);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(detailRequest).setMode(4), new ProductDetailCallback(this));
	}
	
	@Override
	public void onBackPressed() {
		this.finishWithResult();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so CountdownTask no longer posts to uiHandler once the activity is gone.
		this.cancelCountdown();
		JingYingHuiApplication.removeActivity(this);
		if(this.shareReceiver != null)
			this.unregisterReceiver(this.shareReceiver);
	}
	
	/**
	 * Repeated calls do nothing after the first, because the field is then null; purge drops the
	 * cancelled task from the timer queue.
	 */
	final void cancelCountdown(){
		if(this.countdownTimer != null){
			this.countdownTimer.cancel();
			this.countdownTimer.purge();
			this.countdownTimer = null;
		}
	}
	
	final void finishWithResult() {
		Intent intent = new Intent();
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	
	/**
	 * Created on the first onResume and kept until onDestroy, so pausing and resuming registers it
	 * only once.
	 */
	private ShareGameBroadcastReceiver shareReceiver;
	
	/**
	 * Reacts to the share action broadcast by closing the result dialog and opening the lottery
	 * receive page for rewardId in a web view.
	 */
	public class ShareGameBroadcastReceiver extends BroadcastReceiver {

		private LottoActivity activity;
		
		public ShareGameBroadcastReceiver(){
			this.activity = LottoActivity.this;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.zendatec.jingyinghui.game.SHARE_ACTION")){
				if(this.activity.resultDialog != null)
					this.activity.resultDialog.dismiss();
				Intent toWebIntent = new Intent(this.activity, WebViewActivity.class);
				toWebIntent.putExtra("url", AppUtils.getLotteryReceiveUrl(this.activity.rewardId +""));
				this.activity.startActivity(toWebIntent);
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(this.shareReceiver == null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendatec.jingyinghui.game.SHARE_ACTION");
			this.shareReceiver = new ShareGameBroadcastReceiver();
			// The overload that takes RECEIVER_NOT_EXPORTED exists from API 33; it limits delivery
			// of this action to broadcasts from this app.
			if (Build.VERSION.SDK_INT >= 33) {
				this.registerReceiver(this.shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(this.shareReceiver, filter);
			}
		}
	}
}
