/*
 * A form for sending one red packet to one person. The amount watcher, the touch and click
 * listeners and the balance callback are each built with this activity. sendRedPacket shows the
 * loading view and posts the order in mode 2 for a single packet, with the send callback getting
 * the pay type. PayResultReceiver is registered on the first onResume and unregistered in
 * onDestroy. On the success broadcast it returns "order_no" and "memo" as the result and closes
 * 300 ms after hiding the keyboard. On the failure broadcast it only hides the loading view.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class RedPacketPersonalActivity extends SlideActivity {
	TextView amountView;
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

	double totalAmount;
	/**
	 * This is the value sendRedPacket submits. No code in this class assigns it, so it stays 0
	 * unless a listener built with this activity sets it.
	 */
	double amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redpacket_personal);
		JingYingHuiApplication.addActivity(this);

		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		loadingView = findViewById(R.id.loading);
		amountView = (TextView) findViewById(R.id.amount);
		amountEdit = (EditText) findViewById(R.id.input_amount);
		memoEdit = (EditText) findViewById(R.id.memo);
		amountView = (TextView) findViewById(R.id.amount);
		submitButton = (Button) findViewById(R.id.send_button);
		// The send button stays disabled until some listener enables it, since this class never
		// does.
		submitButton.setEnabled(false);

		((TextView) findViewById(R.id.title)).setText(this.getResources().getString(R.string.create_redpacket));

		findViewById(R.id.close_button).setOnClickListener(new RedPacketPersonalClickListener(this));
		findViewById(R.id.root).setOnTouchListener(new RedPacketPersonalTouchListener(this));
		amountEdit.addTextChangedListener(new RedPacketPersonalAmountWatcher(this));
		submitButton.setOnClickListener(new RedPacketPersonalSendClickListener(this));
		totalAmount = 0;

		AmountRequest amountRequest = new AmountRequest();
		TextTaskBuilder builder = new TextTaskBuilder(amountRequest).setMode(0);
		// The balance request runs as soon as the form is built, and
		// RedPacketPersonalBalanceCallback handles its reply.
		TaskManager.getInstance().executeByUrl(builder, new RedPacketPersonalBalanceCallback(this));
	}

	// A personal red packet is sent in mode 2 as a single packet.
	static void sendRedPacket(RedPacketPersonalActivity activity, int payType) {
		activity.loadingView.setVisibility(View.VISIBLE);
		SetRedPacketOrderRequest request = new SetRedPacketOrderRequest(activity.amount, 2, payType, 1, activity.memo);
		TextTaskBuilder builder = new TextTaskBuilder(request).setMode(0);
		TaskManager.getInstance().executeByUrl(builder, new RedPacketPersonalSendCallback(activity, payType));
	}

	final class PayResultReceiver extends BroadcastReceiver {
		private RedPacketPersonalActivity owner = RedPacketPersonalActivity.this;

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION")) {
				// Success returns the order through finishWithResult. Failure only hides the
				// spinner, which leaves the form open.
				RedPacketPersonalActivity.finishWithResult(owner);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION")) {
				owner.loadingView.setVisibility(View.GONE);
			}
		}
	}

	public final void closeActivity() {
		hideKeyboard();
		Handler handler = new Handler();
		// Finishing waits 300 ms, after the keyboard hide has been requested.
		handler.postDelayed(new RedPacketPersonalFinishRunnable(this), 300);
	}

	final void hideKeyboard() {
		boolean active = inputMethodManager.isActive();
		if (active) {
			inputMethodManager.hideSoftInputFromWindow(this.amountEdit.getWindowToken(), 0);
		}
	}

	static void finishWithResult(RedPacketPersonalActivity activity) {
		Intent newIntent = new Intent();
		newIntent.putExtra("order_no", activity.orderNo);
		newIntent.putExtra("memo", activity.memo);
		// The caller receives RESULT_OK with "order_no" and "memo" in the intent extras.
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
			// From API 33 (TIRAMISU) the export flag is passed, and RECEIVER_NOT_EXPORTED keeps
			// broadcasts from other apps from reaching this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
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
