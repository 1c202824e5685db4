/*
 * A screen for paying a fee to another user for a span of days or hours. The start and end times
 * and the unit price give a total, which is written into the amount field. Vouchers are filtered
 * by that amount, and any voucher value and typed discount are subtracted to get the sum still
 * owed. onCreate wires the views to listener classes and fires up to three requests: salary info,
 * only for a real customer id, plus the amount and the coupon list. The fields here are read by
 * those listeners and callbacks. A pay-result broadcast, received while the screen lives, either
 * opens the chat or returns the order number, and then closes the screen after a short delay.
 */
package com.zendatec.jingyinghui.assistant;

import android.app.Activity;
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
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.personal.CouponListRequest;
import com.zendatec.jingyinghui.widget.DateTimePickerDialog;
import com.zendatec.jingyinghui.widget.VoucherDialog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class SendAssistantFeeActivity extends SlideActivity {
	/** 底部栏 */
	Button rightButton, middleButton, payButton;
	/** 用户头像 */
	MaskImageView avatarView;
	/** 时间选择控件 */
	TextView startTimeText, endTimeText;
	TextView dateLabel;
	/** 辅助 支付优惠券 */
	TextView voucherHint;
	EditText discountInput;
	TextView discountLabel;
	EditText amountInput;
	TextView durationText;
	TextView totalText;
	LinearLayout voucherPanel;
	private View infoPanel;
	View loadingView;
	VoucherDialog datePicker;
	RelativeLayout voucherRow;
	
	private EditText memoInput;
	private InputMethodManager inputMethodManager;

	/**
	 * unitPrice is parsed by calculateFee; zero or below means the typed amount is taken as the
	 * total.
	 */
	String unitPrice = "0";
	String custId = "";
	String orderNo = "";
	String fromSource = "";
	private PayResultReceiver payResultReceiver = null;
	/**
	 * totalFee is set only by calculateFee; refreshVoucherList uses its own local total.
	 */
	double totalFee = 0;

	/** 金额范围内可用的优惠券 / 用户的所有优惠券 */
	ArrayList<VoucherEntity> availableVouchers = new ArrayList<VoucherEntity>();
	ArrayList<VoucherEntity> allVouchers = new ArrayList<VoucherEntity>();
	/**
	 * selectedVoucherCount is sent as buy_num. Both it and voucherDiscount are reset to zero by
	 * refreshVoucherList.
	 */
	int selectedVoucherCount = 0;
	double voucherDiscount = 0;

	
	/**
	 * payType is kept so that a successful result for request 117 can resubmit with the same type.
	 */
	private int payType = 0;
	/**
	 * timeUnit 1 means whole days in "yyyy-MM-dd"; any other value means hours in "yyyy-MM-dd
	 * HH:mm".
	 */
	int timeUnit = 1;
	
	Handler handler = new SendFeeHideLoadingHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme is applied only from Honeycomb on.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
			setTheme(R.style.AppActivityTheme); 
		}
		
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.send_fee_layout);
		
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		
		custId = getIntent().getStringExtra("cust_id");
		fromSource = getIntent().getStringExtra("from");
		// fromSource is made non-null so that the later equalsIgnoreCase("order") calls cannot
		// throw.
		if (TextUtils.isEmpty(fromSource)) {
			fromSource = "";
		}
		
		((TextView) findViewById(R.id.header_title)).setText(this.getResources().getString(R.string.title_act_send_assistant_fee));
		
		infoPanel = findViewById(R.id.mem_info_panel);
		
		voucherPanel = (LinearLayout)findViewById(R.id.aaf_voucher_panel);
		discountLabel = (TextView)findViewById(R.id.aaf_discount_label);
		discountInput = (EditText)findViewById(R.id.aaf_discount_input);
		voucherHint = (TextView)findViewById(R.id.aaf_voucher_hint);
		loadingView = findViewById(R.id.loading_layout);
		dateLabel = (TextView) findViewById(R.id.aaf_date_label);
		endTimeText = (TextView) findViewById(R.id.aaf_end_date);
		startTimeText = (TextView) findViewById(R.id.aaf_start_date);
		durationText = (TextView)findViewById(R.id.aaf_duration_label);
		avatarView = (MaskImageView) findViewById(R.id.avatar);
		memoInput = (EditText)findViewById(R.id.aaf_memo_input);
		amountInput = (EditText)findViewById(R.id.aaf_amount_input);
		payButton = (Button)findViewById(R.id.aaf_pay_button);
		rightButton = (Button)findViewById(R.id.aaf_pay_remain);
		middleButton = (Button)findViewById(R.id.aaf_pay_card);
		totalText = (TextView)findViewById(R.id.aaf_amount_label);
		voucherRow = (RelativeLayout)findViewById(R.id.aaf_voucher_panel_wrapper);
		
		
		// A customer id of "0" is treated like a missing one, so the info panel stays hidden.
		if (!TextUtils.isEmpty(custId) && !custId.equalsIgnoreCase("0")) {
			infoPanel.setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.main).setOnTouchListener(new SendFeeTouchListener(this));
		findViewById(R.id.header_back).setOnClickListener(new SendFeeButtonClickListener(this));
		findViewById(R.id.aaf_end_date_layout).setOnClickListener(new SendFeeEndDateClickListener(this));
		findViewById(R.id.aaf_start_date_layout).setOnClickListener(new SendFeeStartDateClickListener(this));
		
		voucherRow.setOnClickListener(new SendFeeVoucherPickClickListener(this));
		rightButton.setOnClickListener(new SendFeeSelectPaymentTwoClickListener(this));
		
		middleButton.setOnClickListener(new SendFeeSelectPaymentOneAltClickListener(this));
		
		amountInput.addTextChangedListener(new SendFeeAmountTextWatcher(this));
		discountInput.addTextChangedListener(new SendFeeTextWatcher(this));
		
		payButton.setOnClickListener(new SendFeeSelectPaymentOneClickListener(this));
		
		final String custId = this.custId;
		// Salary info is fetched only for a real customer id, and the loading view covers the form
		// meanwhile. The amount and coupon requests below always run.
		if (!TextUtils.isEmpty(custId) && !custId.equalsIgnoreCase("0")) {
			loadingView.setVisibility(View.VISIBLE);
			final SalaryInfoRequest request = new SalaryInfoRequest(custId);
			TaskManager.getInstance().executeByUrl(
					new TextTaskBuilder(request)
							.setMode(0),
					new SendFeeRequestCallback(this));
		}

		AmountRequest amountRequest = new AmountRequest();
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(amountRequest)
						.setMode(0),
				new SendFeeQueryCallback(this));

		CouponListRequest request = new CouponListRequest();
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request)
						.setMode(0),
				new SendFeeAssistantListCallback(this));
		
	}
	
	/** 设置支付按钮是否可点击 */
	final void setPayButtonsEnabled(boolean enabled) {
		// All three pay buttons always switch together; the background is swapped along with the
		// enabled state.
		if (enabled) {
			rightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn_bg_selector));
			rightButton.setEnabled(true);
			
			middleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn2_selector));
			middleButton.setEnabled(true);
			
			payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn2_selector));
			payButton.setEnabled(true);
		} else {
			rightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.disabled_btn_bg));
			rightButton.setEnabled(false);
			
			middleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.disabled_btn_bg));
			middleButton.setEnabled(false);
			
			payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.disabled_btn_bg));
			payButton.setEnabled(false);
		}
	}
	
	/**
	 * Pay buttons are disabled once the fields pass their checks, until the order's answer or a
	 * failure broadcast turns them back on.
	 */
	final void submitFee(int type) {	
		
		String ordertype = "";
		this.payType = type;
		String start_time = startTimeText.getText().toString();
		String end_time = endTimeText.getText().toString();
		String memo = memoInput.getText().toString();
		String amount = amountInput.getText().toString();
		String discount = discountInput.getText().toString();
		
		// A missing start time, end time or amount returns silently, with no toast and with the
		// buttons left as they are.
		if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time) || TextUtils.isEmpty(amount)) {
			return;
		}
		
		// 订单留言长度检测
		String text = memo;
		// An over-long memo stops the submit before the buttons are disabled, so the user can edit
		// it and retry.
		if (text.length() > 100) {
			JingYingHuiApplication.showToastById(
					R.string.activity_detail_release_output_long);
			return;
		}

		final String cust_id = this.custId;
		// The pay type and the voucher count go out as decimal strings. age_scope is fixed at 1,
		// and the order type is empty.
		String pay_type = new StringBuilder(String.valueOf(payType)).toString();
		String buy_num = new StringBuilder(String.valueOf(selectedVoucherCount)).toString() ;
		int age_scope = 1;
		setPayButtonsEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		final SetOrderRequest request = new SetOrderRequest(cust_id, start_time, end_time, pay_type, memo, amount, buy_num, discount, age_scope, ordertype);
		// SendFeePayCallback gets the same pay-type string that was sent with the order.
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request)
						.setMode(0),
				new SendFeePayCallback(this, pay_type));
	}

	/**
	 * Rebuilds availableVouchers from allVouchers, keeping each voucher whose amount does not
	 * exceed the typed total, and drops any chosen voucher. For example, a typed 50 with vouchers
	 * of 20, 50 and 80 keeps 20 and 50. The voucher row is hidden when none qualify.
	 */
	final void refreshVoucherList() {
		voucherHint.setText("");
		voucherDiscount = 0;
		selectedVoucherCount = 0;
		String text = amountInput.getText().toString();
		double totalFee = 0;
		if (!TextUtils.isEmpty(text)) {
			totalFee = AppUtils.toDouble(text);
		}
		
		availableVouchers.clear();
		int count = allVouchers.size();
		for (int i = 0; i < count; i++) {
			VoucherEntity voucher = allVouchers.get(i);
			if (voucher.amount <= totalFee) {
				availableVouchers.add(voucher);
			}
		}

		if (availableVouchers.size() > 0) {
			voucherRow.setVisibility(View.VISIBLE);
		} else {
			voucherRow.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 117 with RESULT_OK resubmits, reusing the payType saved by the last
		// submitFee call.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 117) {
			// 支付成功 继续下单过程
			submitFee(payType);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 根据起止时间和单价计算总金额 */
	final void calculateFee() {
		String startTime = startTimeText.getText().toString();
		String endTime = endTimeText.getText().toString();
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			double price = AppUtils.toDouble(unitPrice);
			int count;
			// In day mode the count includes both ends: the same day gives 1, and three days later
			// gives 4. An end date before the start date disables payment and returns.
			if (timeUnit == 1) {
				try {
					Date startDate = android.a.c.a(startTime, "yyyy-MM-dd");
					Date endDate = android.a.c.a(endTime, "yyyy-MM-dd");
					if (endDate == null || startDate == null || endDate.getTime() < startDate.getTime()) {
						updateSubmitState(false);
						return;
					}
					count = (int) ((endDate.getTime() - startDate.getTime()) / 86400000L + 1L);
				} catch (ParseException e) {
					e.printStackTrace();
					// A parse failure leaves count at 0. The total then becomes 0.0, which
					// updateSubmitState rejects because it is not above zero.
					count = 0;
				}
			} else {
				try {
					Date startDate = android.a.c.a(startTime, "yyyy-MM-dd HH:mm");
					Date endDate = android.a.c.a(endTime, "yyyy-MM-dd HH:mm");
					if (endDate == null || startDate == null || endDate.getTime() <= startDate.getTime()) {
						updateSubmitState(false);
						return;
					}
					// Hours are rounded up, so 90 minutes gives 1.5, which becomes 2. Here the end
					// must be strictly after the start.
					count = (int) Math.ceil((endDate.getTime() - startDate.getTime()) / 3.6E06);
				} catch (ParseException e) {
					e.printStackTrace();
					count = 0;
				}
			}
			// With no positive unit price, a typed amount is used as the total as it stands, and
			// the time count is ignored.
			if (price <= 0 && !TextUtils.isEmpty(amountInput.getText())) {
				price = AppUtils.toDouble(amountInput.getText().toString());
				totalFee = price;
			} else {
				totalFee = count * price;
			}
			if (price <= 0) {
				updateSubmitState(false);
			} else {
				// Writing the total back into the field also notifies that field's TextWatcher.
				// For example, 3 days at 100 writes "300.0".
				amountInput.setText("" + totalFee);
				refreshVoucherList();
				updateSubmitState(true);
			}
		} else {
			updateSubmitState(false);
		}
	}

	/**
	 * Status 2 from setOrder: nothing is left to pay, so the order is done as after a paid one;
	 * from an order it opens the chat with the order number, otherwise the order number goes back
	 * to the caller.
	 */
	static void completeFreeOrder(SendAssistantFeeActivity activity) {
		// This uses the same routing as the success broadcast in PayResultReceiver, for orders
		// that need no payment.
		if (activity.fromSource.equalsIgnoreCase("order")) {
			Intent intent = new Intent(activity, MessageListActivity.class);
			// CLEAR_TOP brings an existing chat screen forward and clears the activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("chatType", "1");
			bundle.putString("chat_id", activity.custId);
			bundle.putString("order_no", activity.orderNo);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			Intent data = new Intent();
			data.putExtra("order_no", activity.orderNo);
			activity.setResult(Activity.RESULT_OK, data);
		}
		activity.closeAfterDelay();
	}

	@Override
	protected void onResume() {
		if (payResultReceiver == null) { // 已注册则不重复注册
			payResultReceiver = new PayResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION");
			filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION");
			// From API 33 on, the receiver is registered as not exported, so only broadcasts from
			// this app reach it.
			if (android.os.Build.VERSION.SDK_INT >= 33) {
				registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(payResultReceiver, filter);
			}
		}
		super.onResume();
	}

	final void hideKeyboard() {
		if (inputMethodManager.isActive())
			inputMethodManager.hideSoftInputFromWindow(startTimeText.getWindowToken(), 0);
	}

	/**
	 * The keyboard is hidden first, and SendFeeFinishRunnable is posted 300 ms later on a Handler
	 * tied to the calling thread's looper.
	 */
	public final void closeAfterDelay() {
		hideKeyboard();
		
		Handler handler = new Handler();
		SendFeeFinishRunnable runnable = new SendFeeFinishRunnable(this);
		handler.postDelayed(runnable, 300);
	}

	/**
	 * On the success action, an empty orderNo only turns the pay buttons back on. Otherwise it
	 * routes to chat or returns the order number, as completeFreeOrder does. The failure action
	 * turns the buttons back on.
	 */
	final class PayResultReceiver extends BroadcastReceiver {
		private SendAssistantFeeActivity activity;

		private PayResultReceiver() {
			activity = SendAssistantFeeActivity.this;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION")) {
				if (TextUtils.isEmpty(activity.orderNo)) {
					activity.setPayButtonsEnabled(true);
					return;
				}
				if (activity.fromSource.equalsIgnoreCase("order")) {
					Intent chatIntent = new Intent(activity, MessageListActivity.class);
					chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle extras = new Bundle();
					extras.putString("chatType", "1");
					extras.putString("chat_id", activity.custId);
					extras.putString("order_no", activity.orderNo);
					chatIntent.putExtras(extras);
					activity.startActivity(chatIntent);
				} else {
					Intent data = new Intent();
					data.putExtra("order_no", activity.orderNo);
					activity.setResult(Activity.RESULT_OK, data);
				}
				activity.closeAfterDelay();
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION")) {
				activity.setPayButtonsEnabled(true);
			}
		}
	}

	/**
	 * The buttons are enabled only if the flag is true, both times are filled, the dates parse as
	 * "yyyy-MM-dd" with the end not before the start, and the amount is above zero.
	 */
	final void updateSubmitState(boolean isPayTypeSelected) {
		boolean isEnabled = true;
		if (!isPayTypeSelected) {
			isEnabled = false;
		}
		if (isEnabled) {
			String startTime = startTimeText.getText().toString();
			String endTime = endTimeText.getText().toString();
			if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
				isEnabled = false;
			}
			if (isEnabled) {
				try {
					Date startDate = android.a.c.a(startTime, "yyyy-MM-dd");
					Date endDate = android.a.c.a(endTime, "yyyy-MM-dd");
					if (endDate != null && startDate != null && endDate.getTime() >= startDate.getTime()) {
					} else {
						isEnabled = false;
					}
				} catch (ParseException e) {
					// A ParseException is only logged, so it does not by itself disable the
					// buttons.
					e.printStackTrace();
				}
			}
			if (isEnabled) {
				double amount = AppUtils.toDouble(amountInput.getText()
						.toString());
				if (amount > 0) {
				} else {
					isEnabled = false;
				}
			}
		}
		
		setPayButtonsEnabled(isEnabled);
	}

	final void showTimePicker(TextView view) {
		// Picker mode 0 is used for days and 1 for hours. The callback receives the TextView it
		// should fill.
		new DateTimePickerDialog(timeUnit == 1 ? 0 : 1, this, new SendFeeTimePickCallback(this, view)).show();
	}

	/** 计算扣除优惠后的应付金额并切换支付按钮 */
	final void updatePayAmount() {
		String amountText = amountInput.getText().toString();
		// A leading "." gets a "0" prefix before parsing, so ".5" becomes 0.5. An empty field
		// counts as 0.
		double amount = !TextUtils.isEmpty(amountText) ? AppUtils.toDouble(amountText.startsWith(".") ? "0" + amountText : amountText) : 0;
		String discountText = discountInput.getText().toString();
		double discount = !TextUtils.isEmpty(discountText) ? AppUtils.toDouble(discountText.startsWith(".") ? "0" + discountText : discountText) : 0;
		// The amount is rounded half-up to two places, then the voucher value and the typed
		// discount are subtracted and the result is rounded again. For example, 100 minus 20 minus
		// 5.5 gives 74.5.
		double remain = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).subtract(BigDecimal.valueOf(voucherDiscount)).subtract(BigDecimal.valueOf(discount)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// When nothing is left to pay, only the single pay button shows. Otherwise the other two
		// buttons replace it.
		if (remain <= 0) {
			totalText.setText("\u00a50.0");
			payButton.setVisibility(View.VISIBLE);
			middleButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		} else {
			totalText.setText("\u00a5" + remain);
			payButton.setVisibility(View.GONE);
			middleButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
		// The receiver is unregistered only if onResume registered it.
		if (payResultReceiver != null) {
			unregisterReceiver(payResultReceiver);
		}
	}
	
	
}
