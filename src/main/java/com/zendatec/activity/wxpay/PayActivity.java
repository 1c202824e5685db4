/*
 * Builds a WeChat PayReq from the nonce, prepay id, signature and timestamp passed in the
 * launching intent, sends it through an IWXAPI and then finishes. The payment result is not
 * handled in this class.
 */
package com.zendatec.activity.wxpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.alvotor.activity.Slide.SlideActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayActivity extends SlideActivity {
	private PayReq payReq;
	private String timeStamp = "";
	private String nonceStr = "";
	private String sign = "";
	private String prepayId = "";
	
	/**
	 * Created in a field initializer with this as the context, before onCreate runs.
	 */
	private IWXAPI api = WXAPIFactory.createWXAPI(this, null);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		this.nonceStr = intent.getStringExtra("noncestr");
		this.prepayId = intent.getStringExtra("prepay_id");
		this.sign = intent.getStringExtra("sign");
		this.timeStamp = intent.getStringExtra("time");
		this.payReq = new PayReq();
		
		api.registerApp("YOUR_WX_APP_ID");
		
		payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = "YOUR_WX_PARTNER_ID";
        payReq.prepayId = this.prepayId;
        // packageValue is the fixed literal Sign=WXPay rather than a value from the intent.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = this.nonceStr;
        payReq.timeStamp = this.timeStamp;
        payReq.sign = this.sign;
        
        api.registerApp("YOUR_WX_APP_ID");
        // finish is called right after sending the request, without waiting for the payment
        // outcome.
        api.sendReq(payReq);
        
        PayActivity.this.finish();
	}
}
