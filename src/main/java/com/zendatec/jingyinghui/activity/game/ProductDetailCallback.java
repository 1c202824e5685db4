/*
 * Fills LottoActivity from the product detail reply and starts the countdown to the draw. A failed
 * request, or a reply without level 2000 or without lotto data, shows the loading view's error
 * state, from which RefreshListener retries. On a usable reply it posts message 2 to hide the
 * loading view. It then copies ids, names and links into the activity's fields for the other
 * listeners, fills the views, and sets the action button's look from status.
 */
package com.zendatec.jingyinghui.activity.game;

import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.text.MessageFormat;
import java.util.Timer;

final class ProductDetailCallback implements ModelStatusCallback{
	
	private LottoActivity activity;
	
	ProductDetailCallback(LottoActivity a){
		this.activity = a;
	}

	@Override
	public final void onStatus(boolean fromCache, String errorMsg) {
		this.activity.loadingView.showError();
		JingYingHuiApplication.getInstance().showToastIfConnected(R.string.network_unavailable);
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String errorMsg) {
		final ProductDetailRequest.ProductDetailResponse shareResponse = (ProductDetailRequest.ProductDetailResponse)((ProductDetailRequest)request).getResult();
		if(shareResponse != null && shareResponse.level == 2000){
			if(shareResponse.lotto != null){
				this.activity.uiHandler.sendEmptyMessage(2);
				// rewardId and productName feed the share and publish listeners, and shareUrl
				// feeds the publish screen.
				this.activity.productUrl = shareResponse.lotto.productUrl;
				this.activity.rewardId = shareResponse.lotto.rewardId;
				this.activity.productName = shareResponse.lotto.name;
				this.activity.shareUrl = shareResponse.lotto.url;
				// Without a product link, the link row is disabled and its arrow hidden.
				if(TextUtils.isEmpty(this.activity.productUrl)){
					this.activity.shareLayout.setEnabled(false);
					this.activity.findViewById(R.id.a_lotto_arrow).setVisibility(View.GONE);
				}else{
					this.activity.shareLayout.setEnabled(true);
					this.activity.findViewById(R.id.a_lotto_arrow).setVisibility(View.VISIBLE);
				}
				if(this.activity.isSpecial)
					this.activity.countdownLayout.setVisibility(View.VISIBLE);
				else
					this.activity.countdownLayout.setVisibility(View.GONE);
				// This overwrites any id from the intent, so in special mode it is where productId
				// first gets a value.
				this.activity.productId = shareResponse.lotto.productId +"";
				this.activity.status = shareResponse.lotto.status;
				this.activity.rewardName = shareResponse.lotto.name;
				this.activity.headingText.setText(shareResponse.lotto.name);
				this.activity.topImage.loadUrl(shareResponse.lotto.pic);
				this.activity.bottomImage.loadUrl(shareResponse.lotto.companyLogo);
				this.activity.nameText.setText(shareResponse.lotto.name);
				// Special mode shows the join count, and the other mode shows the product count.
				if(!this.activity.isSpecial)
					this.activity.countText.setText(shareResponse.lotto.productCount +"");
				else
					this.activity.countText.setText(shareResponse.lotto.joinCount +"");
				this.activity.infoText.setText(shareResponse.lotto.productIntroduce);
				this.activity.dateText.setText(shareResponse.lotto.expireDate);
				this.activity.remarkText.setText(shareResponse.lotto.rule);
				this.activity.productTitleText.setText(shareResponse.lotto.company);
				this.activity.descText.setText(shareResponse.lotto.companyIntroduce);
				// Formats the product count into the remaining-count text, which is hidden in the
				// non-special mode.
				this.activity.remainText.setText(MessageFormat.format(this.activity.getResources().getString(R.string.special_remain_desc), shareResponse.lotto.productCount));
				// The value is a count of seconds held as a string; "3725" splits into 1 hour, 2
				// minutes and 5 seconds.
				String countdown = shareResponse.lotto.countdown;
				// a non-positive remaining time starts no countdown
				boolean startCountdown = true;
				// An empty value leaves startCountdown true and the units unchanged, so with all
				// three at 0 the first tick, one second later, posts message 0 and reloads the
				// product.
				if(!TextUtils.isEmpty(countdown)){
					long seconds = Long.valueOf(countdown).longValue();
					if(seconds <= 0L)
						startCountdown = false;
					else{
						this.activity.hours = (int)(seconds/3600);
						this.activity.minutes = (int)((seconds - this.activity.hours * 3600)/60);
						this.activity.seconds = (int)(seconds - this.activity.hours * 3600 - this.activity.minutes * 60);
					}
				}
				if(startCountdown){
					// The first tick comes after one second, then one every second.
					this.activity.countdownTimer = new Timer();
					CountdownTask countdownTask = new CountdownTask(this.activity);
					this.activity.countdownTimer.schedule(countdownTask, 1000L, 1000L);
				}
				// Status 1 gets the greyed joined look and 2 or 3 get the green join look; 0 and
				// other values leave the button as it is.
				if(shareResponse.lotto.status == 1){
					this.activity.actionButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.grey_button_disable_bg));
					this.activity.actionButton.setText(this.activity.getResources().getString(R.string.action_joined));
				}else if(shareResponse.lotto.status == 2 || shareResponse.lotto.status == 3){
					this.activity.actionButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.green_button_selector));
					this.activity.actionButton.setText(this.activity.getResources().getString(R.string.action_join_lotto));
				}
			}else
				this.activity.loadingView.showError();
		}else
			this.activity.loadingView.showError();
	}
}
