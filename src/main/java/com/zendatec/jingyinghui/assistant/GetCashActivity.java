/*
 * Collects a withdrawal request. On create it shows the available amount from the "amount" extra
 * as the amount hint, shows the progress view and loads the saved bank cards. Listener classes
 * call the static helpers here to submit the withdrawal, delete a card or hide the keyboard, each
 * request step showing the progress view first. bankId and vouchers are updated by
 * onActivityResult when a card is added or replaced.
 */
package com.zendatec.jingyinghui.assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.widget.VoucherDialog;

import java.util.ArrayList;

public class GetCashActivity extends SlideActivity {

	TextView voucherView;
	EditText amountEdit;
	EditText passwordEdit;
	ArrayList<VoucherEntity> vouchers;
	
	private ScrollView scrollView;
	private String amount = "";
	private Button confirmButton;
	View progressView;
	
	int voucherIndex;			// position in vouchers replaced for request code 2
	
	VoucherDialog voucherDialog;
	
	int bankId = 0; // 提取到的储蓄卡的id
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);

		setContentView(R.layout.activity_get_cash);

		// A missing or empty extra becomes "", so the hint then ends with just the yuan sign.
		amount = getIntent().getStringExtra("amount");
		if (TextUtils.isEmpty(amount))
			amount = "";

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.get_cash);

		confirmButton = (Button) findViewById(R.id.confirm);
		scrollView = (ScrollView) findViewById(R.id.root_scroll);
		voucherView = (TextView) findViewById(R.id.voucher);
		amountEdit = (EditText) findViewById(R.id.amount);
		amountEdit.setHint(new StringBuilder(getString(R.string.current_avaliable))
				.append("¥").append(amount).toString());
		passwordEdit = (EditText) findViewById(R.id.password);
		progressView = findViewById(R.id.include_progress);

		scrollView.setOnTouchListener(new GetCashTouchListener(this));
		View v = findViewById(R.id.close);
		v.setOnClickListener(new GetCashCloseListener(this));
		confirmButton.setOnClickListener(new GetCashSubmitListener(this));
		voucherView.setOnClickListener(new GetCashVoucherClickListener(this));

		progressView.setVisibility(View.VISIBLE);

		BankListRequest request = new BankListRequest();
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new VoucherListCallback(this));
	}

	/**
	 * Sends the cash amount, password and whatever bankId holds at call time; it is 0 until a card
	 * id is stored.
	 */
	static void access$5200(GetCashActivity activity, String cashAmount, String password) {
		activity.progressView.setVisibility(View.VISIBLE);
		ApplyGetCashTask request = new ApplyGetCashTask(cashAmount, password, activity.bankId);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new CashSubmitCallback(activity));
	}

	static void access$5300(GetCashActivity activity, VoucherEntity voucher) {
		activity.progressView.setVisibility(View.VISIBLE);
		// The deleted entity also goes to the callback so it can act on that specific card.
		DeleteBankRequest request = new DeleteBankRequest(voucher.id);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new VoucherDeleteCallback(activity, voucher));
	}

	static void access$5500(GetCashActivity activity) {
		// "input_method" is the input method service name; the keyboard is hidden using the amount
		// field's window token.
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(activity.amountEdit.getWindowToken(), 0);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and data is then read directly; a missing bankId extra gives
		// 0.
		if(resultCode == Activity.RESULT_OK){
			int bankId = data.getIntExtra("bankId", 0);
			String bankMainName = data.getStringExtra("bankMainName");
			voucherView.setText(bankMainName);
			
			VoucherEntity voucher = new VoucherEntity();
			voucher.name = bankMainName;
			voucher.id = bankId;
			this.bankId = bankId;
			// Request code 1 inserts the new card at the front; code 2 replaces the entry at
			// voucherIndex, which must be a valid position; both need vouchers to be non-null.
			if(requestCode == 1){
				vouchers.add(0, voucher);
			}else if(requestCode == 2){
				vouchers.set(voucherIndex, voucher);
			}
		}
	}
	
	/**
	 * Created during field initialization, so it exists before onCreate runs.
	 */
	Handler handler = new GetCashHandler(this);

}
