/*
 * Shows the user's wallet: a balance line, a badge driven by the unread count for key 54, and four
 * buttons wired to the listener classes beside it. The balance comes from an AmountRequest, and
 * WalletBalanceCallback writes the reply into balance and balanceView. It is fetched in onCreate,
 * again when the pay-assistant broadcast arrives, and again when the activity started with request
 * code 888 returns. The broadcast receiver is registered in onResume and unregistered in
 * onDestroy; a null payReceiver marks the unregistered state.
 */
package com.zendatec.jingyinghui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.assistant.AmountRequest;

/**
 * 我的钱包
 */
public class MyWalletActivity extends SlideActivity {
    
    
    /**
     * Last balance string from a successful reply; null until then, and read by
     * GetCashClickListener as the cash-out amount.
     */
    String balance;
    /**
     * Package-private so VouchersClickListener can hide the badge and WalletBalanceCallback can
     * set the balance text.
     */
    TextView badgeView,balanceView;
    private ShareBroadcastReceiver payReceiver;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.activity_my_wallet);
        
        TextView contentsText = (TextView) findViewById(R.id.actcontent);
        contentsText.setText(R.string.mywallet_activity_title);
        
        badgeView = (TextView) findViewById(R.id.badge_view);
        balanceView = (TextView) findViewById(R.id.amount_text);
        
        // 如果有未读
        if(badgeView != null){
            // A count of 0 hides the badge; only a count above zero shows it.
            boolean vouchersMessage = JingYingHuiApplication.userData.getUnreadCount(54)>0;
            if (vouchersMessage) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
        
        findViewById(R.id.actback).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.getcash_view).setOnClickListener(new GetCashClickListener(this));
        findViewById(R.id.my_vouchers_view).setOnClickListener(new VouchersClickListener(this));
        findViewById(R.id.recharge_view).setOnClickListener(new RechargeClickListener(this));
        loadBalance();
    }
    
    private void loadBalance(){
        AmountRequest request = new AmountRequest();
        // Mode 0 is passed to the task builder; the callback holds this activity and drops the
        // reply if it is finishing.
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new WalletBalanceCallback(MyWalletActivity.this));
    }
    
    @Override
    protected void onResume() {
        // The null check keeps repeated onResume calls from registering a second receiver;
        // onDestroy resets the field to null.
        if (null == payReceiver) {
            IntentFilter rechargeNoticeFilter = new IntentFilter();
            rechargeNoticeFilter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION");
            payReceiver = new ShareBroadcastReceiver();
            // From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED keeps broadcasts sent
            // by other apps out of this receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(payReceiver, rechargeNoticeFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(payReceiver, rechargeNoticeFilter);
            }
        }
        super.onResume();
        
    }
    
    /**
     * Inner receiver tied to the activity that created it, so a received pay notice reloads that
     * same activity's balance.
     */
    public class ShareBroadcastReceiver extends BroadcastReceiver {
        private MyWalletActivity wallet;

        public ShareBroadcastReceiver() {
            this.wallet = MyWalletActivity.this;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION")) {
                wallet.loadBalance();// 收到支付通知后，刷新余额
            }
        }
        
    }

    @Override
    protected void onDestroy() {
        if (null != payReceiver) {
            // Unregistering here pairs with the single registration in onResume; leaving it
            // registered would keep the activity referenced after destruction.
            unregisterReceiver(payReceiver);
            payReceiver = null;
        }
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for request 888 triggers a reload, so the balance is refreshed even when
        // the cash-out screen returns without success.
        if(requestCode == 888){
            // 刷新页面数据
            loadBalance();
        }
    }
    
    
}
