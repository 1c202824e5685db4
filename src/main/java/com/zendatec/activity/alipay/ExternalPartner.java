/*
 * Reads order fields from the launching intent and builds an Alipay order string of quoted
 * key="value" pairs joined by ampersands. It appends the signature from the intent and hands the
 * result to a PayThread, which runs the payment off the main thread. The thread posts its outcome
 * to handler, a PayResultHandler bound to this activity. That handler broadcasts success or
 * failure and finishes the activity, and outTradeNo is package-visible so it can tag those
 * broadcasts with the order number.
 */
package com.zendatec.activity.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.alvotor.activity.Slide.SlideActivity;

import java.net.URLEncoder;

public class ExternalPartner extends SlideActivity {
    private String price = "";
    private String title = "";
    private String sign = "";
    private String body = "";
    String outTradeNo = "";
    private String returnUrl = "";
    private String notifyUrl = "";
    /**
     * Created in a field initializer while the activity is constructed, so the handler binds to
     * that thread's looper and later messages run there.
     */
    Handler handler = new PayResultHandler(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.title = intent.getStringExtra("title");

        this.body = intent.getStringExtra("body");
        this.price = intent.getStringExtra("price");

        this.outTradeNo = intent.getStringExtra("out_trade_no");
        this.returnUrl = intent.getStringExtra("return_url");
        this.notifyUrl = intent.getStringExtra("notify_url");

        this.sign = intent.getStringExtra("sign");

        try {
            StringBuilder orderInfo = new StringBuilder();

            // Every value is wrapped in double quotes, and only the two URLs are URL-encoded. A
            // missing extra appends the text null, for example out_trade_no="null". A missing
            // notify_url or return_url makes encode throw, which the catch below takes, so no
            // PayThread starts.
            orderInfo.append("partner=\"").append("YOUR_ALIPAY_PARTNER_ID").append("\"")
                .append("&out_trade_no=\"").append(this.outTradeNo).append("\"")
                .append("&subject=\"").append(this.title).append("\"")
                .append("&body=\"").append(this.body).append("\"")
                .append("&total_fee=\"" + this.price).append("\"")
                .append("&notify_url=\"").append(URLEncoder.encode(this.notifyUrl)).append("\"")
                .append("&service=\"").append("mobile.securitypay.pay").append("\"")
                .append("&_input_charset=\"").append("UTF-8").append("\"")
                .append("&return_url=\"").append(URLEncoder.encode(this.returnUrl)).append("\"")
                .append("&payment_type=\"").append("1").append("\"")
                .append("&seller_id=\"").append("seller@shop.example").append("\"");

            String info = new String(orderInfo);

            // The signature is not computed here; it is copied from the intent and appended after
            // the unsigned order text, together with sign_type RSA.
            String payInfo = info + "&sign=\"" + this.sign + "\"&sign_type=\"RSA\"";

            final String orderInfo2 = payInfo;

            new PayThread(this, orderInfo2).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Back closes the activity directly without calling super.
     */
    @Override
    public void onBackPressed() {
    	this.finish();
    }
}
