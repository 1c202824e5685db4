/*
 * Bank card form for the holder's name, card number, phone, bank and branch. The bank itself is
 * picked on a dictionary screen that returns through onActivityResult, and submitBankCard sends
 * the form. A positive bind_bank_id extra makes onCreate load that card's stored details first,
 * and the same id goes out with every save.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.util.ArrayList;

public class MyBankCardActivity extends SlideActivity {

	ImageView cardImage;
	EditText nameInput;
	EditText cardNumberInput;
	EditText phoneInput;
	EditText bankNameInput;
	EditText branchInput;
	/**
	 * Read from the bind_bank_id extra, which gives 0 when absent; only values above 0 trigger the
	 * details load in onCreate.
	 */
	int bankId;
	/**
	 * Turned into defaultFlag 1 or 0 at submit time.
	 */
	boolean isDefault;
	View bankInfoLayout;

	Handler handler = new BankCardHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);

		setContentView(R.layout.activity_mybankcard);
		bankId = getIntent().getIntExtra("bind_bank_id", 0);

		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(R.string.social_bankinfo);

		// Despite the field name, this is the loading_layout view; each request makes it visible
		// first.
		bankInfoLayout = findViewById(R.id.loading_layout);

		nameInput = (EditText) findViewById(R.id.real_name);
		cardNumberInput = (EditText) findViewById(R.id.bank_card_number);
		bankNameInput = (EditText) findViewById(R.id.bank_name);
		phoneInput = (EditText) findViewById(R.id.bank_phone);
		branchInput = (EditText) findViewById(R.id.bank_branch);
		cardImage = (ImageView) findViewById(R.id.check_image);

		findViewById(R.id.home_title_leftImage)
				.setOnClickListener(new BankCardCloseListener(this));
		bankNameInput.setOnClickListener(new OpenBankDictionaryListener(this));

		findViewById(R.id.bank_submit)
				.setOnClickListener(new BankCardSubmitClickListener(this));
		cardImage.setOnClickListener(new BankCardToggleClickListener(this));

		// 绑定银行卡显示
		if (bankId > 0) {
			bankInfoLayout.setVisibility(View.VISIBLE);
			BankInfoRequest req = new BankInfoRequest(bankId);
			TaskManager.getInstance().executeByUrl(
					new TextTaskBuilder(req).setMode(0),
					new BankCardInfoLoadCallback(this));
		}
	}

	/**
	 * Shows the loading layout, maps isDefault to 1 or 0 and sends SetBankRequest with the
	 * activity's bankId. For example, isDefault true and bankId 0 send flag 1 with id 0. The bank
	 * code comes from the caller, not from the bankCode field, and BankCardSaveCallback handles
	 * the reply.
	 */
	static void submitBankCard(MyBankCardActivity activity, String realName,
			String cardNumber, String bankCode, String phone, String branch) {
		activity.bankInfoLayout.setVisibility(View.VISIBLE);
		int defaultFlag = activity.isDefault ? 1 : 0;
		SetBankRequest req = new SetBankRequest(realName, cardNumber,
				bankCode, phone, branch, defaultFlag, activity.bankId);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(req).setMode(0),
				new BankCardSaveCallback(activity));
	}

	/**
	 * Set from the dictionary result; null until a bank is picked.
	 */
	String bankCode;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 7 with RESULT_OK is read. The first entry of the value list supplies
		// both bankCode and the text in the bank name field, so the list must hold at least one
		// item.
		if (requestCode == 7 && resultCode == RESULT_OK) {
			ArrayList<GetDictionaryInvokeItem.Dictionary> dataList = data
					.getParcelableArrayListExtra("value");
			GetDictionaryInvokeItem.Dictionary bank = dataList.get(0);
			bankCode = bank.id;
			bankNameInput.setText(bank.name);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
