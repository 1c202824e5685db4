/*
 * Shows an order passed in the intent and lets the user submit a payment for it, with an entered
 * amount and an optional voucher. onCreate reads the order, user id and total, wires the views and
 * listeners, and starts an amount request and a coupon-list request. The remaining sum shown is
 * the total minus the voucher discount minus the entered amount; at zero or below only the
 * full-pay button is visible. Submitting disables the pay buttons and sends the order number,
 * voucher index, pay type and amount. Two broadcasts report the outcome: success returns the order
 * as paid, failure re-enables the buttons.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.task.PayOrderRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.personal.CouponListRequest;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayOrderActivity extends SlideActivity{
	TextView orderInfoView;
	RelativeLayout voucherLayout;
	LinearLayout voucherListLayout;
	EditText amountInput;
	private Button firstPayButton;
	private Button secondPayButton;
	private Button fullPayButton;
	private TextView remainingMoneyView;
	private PayResultReceiver payResultReceiver = null;
	View loadingView;
	OrderEntity order;
	String userId;
	com.zendatec.jingyinghui.widget.VoucherDialog loadingDialog;
	private TextView orderTitle;
	
	TextView remarkView;
	ArrayList<VoucherEntity> vouchers = new ArrayList<VoucherEntity>();
	/**
	 * Sent as the voucher field of the payment request, as its decimal string; starts at 0.
	 */
	int selectedVoucherIndex = 0;
	/**
	 * Subtracted from totalMoney in updateRemainingMoney; starts at 0.
	 */
	double voucherDiscount = 0;
	/**
	 * Read from the "totalMoney" extra, which defaults to 0 if the extra is absent.
	 */
	double totalMoney = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.activity_pay_order);
		// Without an intent or an "order" extra there is nothing to pay, so the screen closes
		// after finishWithDelay's pause and no views, listeners or requests are set up.
		if (getIntent() == null) {
			finishWithDelay();
			return;
		}
		order = (OrderEntity) getIntent().getSerializableExtra("order");
		if (order == null) {
			finishWithDelay();
			return;
		}
		userId = getIntent().getStringExtra("userid");
		totalMoney = getIntent().getDoubleExtra("totalMoney", 0);
		
		((TextView) findViewById(R.id.title_text_view)).setText(getResources().getString(R.string.submit_an_order));
		orderTitle = (TextView) findViewById(R.id.order_title);
		orderInfoView = (TextView) findViewById(R.id.order_info);
		loadingView = findViewById(R.id.loading_layout);
		fullPayButton = (Button) findViewById(R.id.full_pay_button);
		firstPayButton = (Button) findViewById(R.id.first_pay_button);
		secondPayButton = (Button) findViewById(R.id.second_pay_button);
		remainingMoneyView = (TextView) findViewById(R.id.remaining_money);
		voucherLayout = (RelativeLayout) findViewById(R.id.voucher_layout);
		voucherListLayout = (LinearLayout) findViewById(R.id.voucher_list);
		amountInput = (EditText) findViewById(R.id.amount_input);
		remarkView = (TextView) findViewById(R.id.remark_view);
		
		orderTitle.setText(order.title);
		// Runs once before any listener is attached, so the remaining sum and button visibility
		// match the empty amount field from the start.
		updateRemainingMoney();
		
		findViewById(R.id.parent_layout).setOnTouchListener(new PayOrderTouchListener(this));
		findViewById(R.id.title_back_image).setOnClickListener(new PayOrderClickListener(this));
		amountInput.addTextChangedListener(new PayAmountWatcher(this));
		
		voucherLayout.setOnClickListener(new VoucherPickClickListener(this));
		firstPayButton.setOnClickListener(new PayModeSecondClickListener(this));
		secondPayButton.setOnClickListener(new PayModeFirstClickListener(this));
		fullPayButton.setOnClickListener(new PayModeFirstAltClickListener(this));
		
		AmountRequest amountRequest = new AmountRequest();
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(amountRequest).setMode(0), new BalanceLoadCallback(this));
		
		CouponListRequest vouterRequest = new CouponListRequest();
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(vouterRequest).setMode(0), new VoucherLoadCallback(this));
	}
	
	Handler handler = new PayOrderHandler(this);
	
	@Override
	protected void onResume() {
		// The null check keeps registration to one per instance, because onResume runs again each
		// time the screen returns to the foreground; onDestroy unregisters it.
		if (payResultReceiver == null) {
			payResultReceiver = new PayResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION");
			filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION");
			// Context.RECEIVER_NOT_EXPORTED exists from API 33, and with it the receiver only gets
			// broadcasts sent from within the app.
			if (android.os.Build.VERSION.SDK_INT >= 33) {
				registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(payResultReceiver, filter);
			}
		}
		super.onResume();
	}
	
	/**
	 * All three pay buttons change together, in both their drawable and their enabled state; the
	 * disabled set uses the grey drawable.
	 */
	final void setPayButtonsEnabled(boolean enabled) {
		if (enabled) {
			firstPayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mpe_orange_button));
			firstPayButton.setEnabled(true);
			secondPayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mpe_blue_button));
			secondPayButton.setEnabled(true);
			fullPayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mpe_blue_button));
			fullPayButton.setEnabled(true);
		}
		else {
			firstPayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mpe_grey_button));
			firstPayButton.setEnabled(false);
			secondPayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mpe_grey_button));
			secondPayButton.setEnabled(false);
			fullPayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mpe_grey_button));
			fullPayButton.setEnabled(false);
		}
	}
	
	/**
	 * 提交支付请求
	 */
	static void submitPayment(PayOrderActivity activity, int payType) {
		// Buttons are disabled before the request goes out; the fail broadcast handled by
		// PayResultReceiver turns them back on.
		activity.setPayButtonsEnabled(false);
		activity.loadingView.setVisibility(View.VISIBLE);
		// Voucher index and pay type go as decimal strings and the amount as the raw field text:
		// for example, index 0, type 2 and text "15" become "0", "2" and "15".
		PayOrderRequest payRequest = new PayOrderRequest(activity.userId,
				activity.order.orderNo, new StringBuilder(String.valueOf(activity.selectedVoucherIndex)).toString(),
				new StringBuilder(String.valueOf(payType)).toString(), activity.amountInput.getText().toString());
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(payRequest).setMode(0), new PayCallback(activity, payType));
	}
	
	/**
	 * The server answered status 3: the order is paid already (nothing left to pay), so it is
	 * handed back as paid, as after a successful payment.
	 */
	final void onOrderAlreadyPaid() {
		order.status = 3;
		Intent intent = new Intent();
		intent.putExtra("order", order);
		setResult(RESULT_OK, intent);
		finishWithDelay();
	}
	
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft input is hidden only when the input method reports itself active, using the
		// amount field's window token.
		if (imm.isActive())
			imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
	}
	
	public final void finishWithDelay() {
		hideKeyboard();
		// The finish is posted 300 ms later on a new Handler for the current thread's looper,
		// instead of running at once.
		new Handler().postDelayed(new FinishRunnable(this), 300);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
		// Unregisters only when onResume has registered the receiver, because unregistering a
		// receiver that was never registered throws.
		if (payResultReceiver != null)
			unregisterReceiver(payResultReceiver);
	}

	/**
	 * 更新金额 
	 */
	final void updateRemainingMoney() {
		String inputText = amountInput.getText().toString();
		
		// An empty field counts as 0, and a leading dot gets a 0 in front, so ".5" is parsed as
		// "0.5".
		double inputNum = !TextUtils.isEmpty(inputText) ? AppUtils.toDouble(inputText.startsWith(".") ? "0" + inputText : inputText) : 0;
		// BigDecimal subtraction keeps double rounding out of the result, which is then rounded
		// half-up to two places. For example, total 100, discount 10 and input 30.555 give 59.445,
		// which rounds to 59.45.
		double remainingMoney = BigDecimal.valueOf(totalMoney).subtract(BigDecimal.valueOf(voucherDiscount)).subtract(BigDecimal.valueOf(inputNum)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// When the voucher and the entered amount cover the total, the view shows 0.0 and only
		// full pay is visible. Otherwise the two partial-pay buttons show and full pay hides.
		if (remainingMoney <= 0) {
			remainingMoneyView.setText("¥" + 0.0);
			fullPayButton.setVisibility(View.VISIBLE);
			firstPayButton.setVisibility(View.GONE);
			secondPayButton.setVisibility(View.GONE);
		}
		else {
			remainingMoneyView.setText("¥" + remainingMoney);
			fullPayButton.setVisibility(View.GONE);
			firstPayButton.setVisibility(View.VISIBLE);
			secondPayButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Handles the two actions registered in onResume. Success marks the order status 3 and returns
	 * it under "order" with RESULT_OK before closing. Failure only re-enables the pay buttons, so
	 * the user can try again.
	 */
	final class PayResultReceiver extends BroadcastReceiver {
		private PayOrderActivity activity = PayOrderActivity.this;
		
		@Override
		public final void onReceive(final Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION")) {
				activity.order.status = 3;
				Intent data = new Intent();
				data.putExtra("order", activity.order);
				activity.setResult(RESULT_OK, data);
				activity.finishWithDelay();
			}
			else if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION")) {
				activity.setPayButtonsEnabled(true);
			}
		}
	}
}
