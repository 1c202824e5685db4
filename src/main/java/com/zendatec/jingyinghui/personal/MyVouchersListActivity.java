/*
 * Lists the customer's vouchers. On creation it clears unread counter 54, shows the progress pane
 * and requests the coupon list, and VouchersLoadCallback receives the result. The header button,
 * labelled for getting more vouchers, goes to GetCouponClickListener, and list taps go to
 * VoucherItemClickListener.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * MY VOUCHERS ACTIVITY
 */
public class MyVouchersListActivity extends SlideActivity {
	/** Progress view */
	View emptyView;
	
	/** Header button text view */
	private TextView titleText;
	
	/** Counter text view */
	TextView countText;
	
	/** Vouchers list */
	ListView voucherList;
	
	/** Handler for messages */
	Handler handler = new MyVouchersHandler(this);
	 
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  JingYingHuiApplication.addActivity(this);
	  // Clears the unread count for key 54 when the screen opens.
	  JingYingHuiApplication.userData.clearUnread(54);
	  setContentView(R.layout.request_voucher_list);
	  
	  ((TextView)findViewById(R.id.header_title)).setText(getResources().getString(R.string.request_my_vouchers));
      titleText = (TextView)findViewById(R.id.header_btn_text);
      titleText.setText(getResources().getString(R.string.request_get_more_vouchers));
      emptyView = findViewById(R.id.progress_pane);
      countText = (TextView)findViewById(R.id.request_my_vouchers_number_textView);
      voucherList = (ListView)findViewById(R.id.request_my_vouchers_listView);
      
      findViewById(R.id.header_back_to).setOnClickListener(new MyVouchersCloseClickListener(this));
      voucherList.setOnItemClickListener(new VoucherItemClickListener(this));
      titleText.setOnClickListener(new GetCouponClickListener(this));
      
      // Shows the progress pane before the request starts; the load callback receives the coupon
      // list.
      emptyView.setVisibility(View.VISIBLE);
      CouponListRequest request = new CouponListRequest();
      TaskManager.getInstance().executeByUrl(
        	new TextTaskBuilder(request)
			.setMode(0),
      			new VouchersLoadCallback(this));
	 }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the screen registered in onCreate, keeping the addActivity and removeActivity
		// calls paired.
		JingYingHuiApplication.removeActivity(this);
	}
}
