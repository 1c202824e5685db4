/*
 * A form for sending red packets to a group. A shared text watcher calls updateAmount whenever the
 * count or amount changes. updateAmount computes the total and enables the send button only for a
 * positive count and amount. The balance is requested when the screen is created. sendRedPacket
 * posts an order with the total, mode, pay type, count and memo. PayResultReceiver is registered
 * on the first onResume and unregistered in onDestroy. On the success broadcast it returns
 * "order_no" and "memo" as the result and closes after hiding the keyboard. On the failure
 * broadcast it hides the loading view.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.assistant.AmountRequest;
import com.zendatec.jingyinghui.common.AppUtils;

import java.text.DecimalFormat;
import java.text.MessageFormat;

public class RedPacketGroupActivity extends SlideActivity {
	TextView totalView;
	TextView unitView;
	TextView amountView;
	EditText countEdit;
	EditText amountEdit;
	EditText memoEdit;
	Button submitButton;
	View loadingView;
	/**
	 * Both go into the result intent in finishWithResult. No code in this class assigns them, so
	 * they hold whatever the listeners and callbacks built with this activity set, or null.
	 */
	String orderNo;
	String memo;

	private InputMethodManager inputMethodManager;
	/**
	 * Written only by updateAmount while both inputs are positive. It is not cleared when they
	 * stop being valid; the send button is disabled instead.
	 */
	double totalAmount;
	double unitAmount;
	private TextView groupCountView;
	/**
	 * Starts at 1 and is sent to the server unchanged as the order's mode in sendRedPacket.
	 */
	int sendMode = 1;
	TextView sendView;
	int packetCount;
	double inputAmount;

	/**
	 * One watcher instance serves both the count and amount fields, so editing either one triggers
	 * the recalculation.
	 */
	private TextWatcher textWatcher = new RedPacketGroupTextWatcher(RedPacketGroupActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redpacket_group);
		JingYingHuiApplication.addActivity(this);

		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		loadingView = findViewById(R.id.loading);
		amountView = (TextView) findViewById(R.id.amount);
		amountEdit = (EditText) findViewById(R.id.input_amount);
		countEdit = (EditText) findViewById(R.id.package_count);
		memoEdit = (EditText) findViewById(R.id.memo);
		amountView = (TextView) findViewById(R.id.amount);
		submitButton = (Button) findViewById(R.id.send_button);
		groupCountView = (TextView) this.findViewById(R.id.group_count);
		totalView = (TextView) this.findViewById(R.id.total);
		unitView = (TextView) this.findViewById(R.id.unit);
		sendView = (TextView) findViewById(R.id.send);

		submitButton.setEnabled(false);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, and is only used to fill the member count
		// label.
		int groupNumber = intent.getIntExtra("groupNumber", 0);
		groupCountView.setText(MessageFormat.format(getResources().getString(R.string.group_member_count), groupNumber));
		countEdit.addTextChangedListener(textWatcher);
		amountEdit.addTextChangedListener(textWatcher);
		((TextView) findViewById(R.id.title)).setText(this.getResources().getString(R.string.create_redpacket));
		unitAmount = 0;
		findViewById(R.id.close_button).setOnClickListener(new RedPacketGroupClickListener(this));
		findViewById(R.id.root).setOnTouchListener(new RedPacketGroupTouchListener(this));
		submitButton.setOnClickListener(new RedPacketGroupSendClickListener(this));
		sendView.setOnClickListener(new RedPacketGroupModeToggleListener(this));

		AmountRequest amountRequest = new AmountRequest();
		TextTaskBuilder builder = new TextTaskBuilder(amountRequest).setMode(0);
		// The balance request runs as soon as the form is built, and RedPacketGroupBalanceCallback
		// handles its reply.
		TaskManager.getInstance().executeByUrl(builder, new RedPacketGroupBalanceCallback(this));
	}

	final class PayResultReceiver extends BroadcastReceiver {
		private RedPacketGroupActivity owner = RedPacketGroupActivity.this;

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION")) {
				// Success returns the order through finishWithResult. Failure only hides the
				// spinner, which leaves the form open for another try.
				RedPacketGroupActivity.finishWithResult(owner);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION")) {
				owner.loadingView.setVisibility(View.GONE);
			}
		}
	}

	public final void closeActivity() {
		hideKeyboard();
		Handler handler = new Handler();
		// Finishing waits 300 ms, after the keyboard hide has been requested.
		handler.postDelayed(new RedPacketGroupFinishRunnable(this), 300);
	}

	final void hideKeyboard() {
		boolean active = inputMethodManager.isActive();
		if (active) {
			inputMethodManager.hideSoftInputFromWindow(this.amountEdit.getWindowToken(), 0);
		}
	}

	// Recomputes the total from the inputs; in mode 1 the entered amount is the total,
	// otherwise it is the amount per packet.
	static void updateAmount(RedPacketGroupActivity activity) {
		String amountText = activity.amountEdit.getText().toString();
		activity.packetCount = AppUtils.toInt(activity.countEdit.getText().toString());
		activity.inputAmount = AppUtils.toDouble(amountText);
		// Both values must be positive. For example, a count of 5 and an amount of 2 give a total
		// of 2.00 in mode 1 and 10.00 in the other mode. Any zero or negative value shows ¥0.00
		// and disables sending.
		if (activity.inputAmount > 0.0 && activity.packetCount > 0) {
			if (activity.sendMode == 1) {
				activity.totalAmount = activity.inputAmount;
				// The "0.00" pattern always prints two decimals, so 10 becomes "10.00" and 3.456
				// becomes "3.46".
				DecimalFormat format = new DecimalFormat("0.00");
				activity.amountView.setText("¥" + format.format(activity.totalAmount));
			} else {
				activity.totalAmount = activity.inputAmount * activity.packetCount;
				DecimalFormat format = new DecimalFormat("0.00");
				activity.amountView.setText("¥" + format.format(activity.totalAmount));
			}
			activity.submitButton.setEnabled(true);
			// The getDrawable overload that takes a theme exists from API 21, so older devices use
			// the single-argument form.
			Drawable drawable = Build.VERSION.SDK_INT >= 21
					? activity.getResources().getDrawable(R.drawable.button_redpack_bg, activity.getTheme())
					: activity.getResources().getDrawable(R.drawable.button_redpack_bg);
			activity.submitButton.setBackground(drawable);
		} else {
			activity.amountView.setText("¥0.00");
			activity.submitButton.setEnabled(false);
			Drawable drawable = Build.VERSION.SDK_INT >= 21
					? activity.getResources().getDrawable(R.drawable.button_redpack_disable_bg, activity.getTheme())
					: activity.getResources().getDrawable(R.drawable.button_redpack_disable_bg);
			activity.submitButton.setBackground(drawable);
		}
	}

	static void sendRedPacket(RedPacketGroupActivity activity, int payType) {
		// The loading view is shown before the request is queued, and the failure broadcast in
		// PayResultReceiver hides it again.
		activity.loadingView.setVisibility(View.VISIBLE);
		// The order carries totalAmount, not the raw input, so in per-packet mode the server
		// receives the multiplied total.
		SetRedPacketOrderRequest request = new SetRedPacketOrderRequest(activity.totalAmount, activity.sendMode, payType, activity.packetCount, activity.memo);
		TextTaskBuilder builder = new TextTaskBuilder(request).setMode(0);
		TaskManager.getInstance().executeByUrl(builder, new RedPacketGroupSendCallback(activity, payType));
	}

	static void finishWithResult(RedPacketGroupActivity activity) {
		Intent newIntent = new Intent();
		newIntent.putExtra("order_no", activity.orderNo);
		newIntent.putExtra("memo", activity.memo);
		activity.setResult(RESULT_OK, newIntent);
		activity.closeActivity();
	}

	private PayResultReceiver payResultReceiver = null;

	@Override
	protected void onResume() {
		// Registered only once, on the first resume, and kept through later pauses until
		// onDestroy.
		if (payResultReceiver == null) {
			payResultReceiver = new PayResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION");
			filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION");
			// From API 33 the export flag is passed, and RECEIVER_NOT_EXPORTED keeps broadcasts
			// from other apps from reaching this receiver.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(payResultReceiver, filter);
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		
		// The receiver exists only if onResume has run, so the null check avoids unregistering one
		// that was never registered.
		if(payResultReceiver != null){
			unregisterReceiver(payResultReceiver);
		}
		
		super.onDestroy();
	}
}
