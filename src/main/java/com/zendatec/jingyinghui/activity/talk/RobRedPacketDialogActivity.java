/*
 * Shows a red-packet dialog that checks and then grabs one order. onCreate reads the order number
 * and source chat from the intent, shows the loading view and sends an order check whose response
 * goes to RedPacketResponseCallback. robRedPacket sends a receive request for the same order and
 * chat and hands the result to RobRedPacketCallback. The package-visible view and id fields are
 * shared with those callbacks and with the click listeners, which receive this activity in their
 * constructors.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.RoundedImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public class RobRedPacketDialogActivity extends Activity {
    String orderNo;
    String fromChatId;
    String fromChatType;
    View loadingView;
    RoundedImageView avatarView;
    TextView messageView;
    TextView amountView;
    Button openButton;
    RelativeLayout resultLayout;
    Handler handler;
    private TextView openHintView;
    
    public RobRedPacketDialogActivity() {
        super();
        // The handler is built with this activity when the instance is constructed, so it exists
        // before onCreate runs.
        handler = new HideDialogHandler(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the application's activity list follows
        // this activity's lifetime.
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.activity_receive_packet);
        
        orderNo = getIntent().getStringExtra("order_no");
        fromChatId = getIntent().getStringExtra("from_chat_id");
        fromChatType = getIntent().getStringExtra("from_chat_type");
        
        loadingView = (View) findViewById(R.id.loadingLayout);
        avatarView = (RoundedImageView) findViewById(R.id.avatarView);
        openHintView = (TextView) findViewById(R.id.openHintView);
        amountView = (TextView) findViewById(R.id.amountRMBText);
        messageView = (TextView) findViewById(R.id.messageText);
        openButton = (Button) findViewById(R.id.openButton);
        resultLayout = (RelativeLayout) findViewById(R.id.resultLayout);
        
        findViewById(R.id.closeLayout).setOnClickListener(new CloseDialogListener(this));
        openButton.setOnClickListener(new RobRedPacketClickListener(this));
        openHintView.setOnClickListener(new OpenRedPacketDetailListener(this));
        
        // The loading view is made visible before the request is sent, so it covers the dialog
        // until the check returns.
        loadingView.setVisibility(View.VISIBLE);
        CheckOrderRequest request = new CheckOrderRequest(orderNo);
        TextTaskBuilder taskBuilder = new TextTaskBuilder(request).setMode(0);
        TaskManager.getInstance().executeByUrl(taskBuilder, new RedPacketResponseCallback(this));
    }
    
    /**
     * Static and taking the activity as a parameter so listeners in this package can trigger the
     * grab; it reuses orderNo, fromChatId and fromChatType read in onCreate, so it must run after
     * onCreate.
     */
    static void robRedPacket(RobRedPacketDialogActivity activity) {
        activity.loadingView.setVisibility(View.VISIBLE);
        ReceiveRedPacketRequest request = new ReceiveRedPacketRequest(activity.orderNo, activity.fromChatId,
                activity.fromChatType);
        TextTaskBuilder taskBuilder = new TextTaskBuilder(request).setMode(0);
        TaskManager.getInstance().executeByUrl(taskBuilder, new RobRedPacketCallback(activity));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }
}
