/*
 * Shows one task's details, fetched by the order number passed in the orderNo extra. onCreate
 * binds the views and listeners, shows the spinner and starts the info request keyed on lock, with
 * TaskDetailDataCallback receiving the reply. showTaskInfo renders whatever the task field holds,
 * and applyTask sends an ApplyTaskRequest for the same order. onDestroy cancels the keyed work
 * before the activity is deregistered. The listener classes reach in through the package-private
 * fields.
 */
package com.zendatec.jingyinghui.activity.task;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.share.ShareBaseActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.text.MessageFormat;

public class TaskDetailActivity extends ShareBaseActivity {
	/**
	 * showTaskInfo and OpenWebPageListener do nothing while this is null.
	 */
	TaskEntity task;

	TextView applyButton, dateView, typeView, optionalTextView, priceView,
			titleView, subtitleView, extraTextView, linkView, countView;

	private TextView contactView;

	LinearLayout extraInfoLayout, linkLayout, countLayout, optionalLayout;

	/**
	 * Read from the orderNo extra in onCreate and reused by applyTask, so both requests target the
	 * same order.
	 */
	String orderNo;

	ImageView badgeImage, imageIndicator;

	View loadingView, contentView;

	MaskImageView imageView;

	Handler handler = new TaskDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_task_detail_layout);

		// A missing extra leaves orderNo null, and that null is passed into both requests.
		orderNo = getIntent().getStringExtra("orderNo");

		TextView headerTitle = (TextView) findViewById(R.id.titleView);
		headerTitle.setText(getResources().getString((R.string.task_detail_title)));

		contentView = findViewById(R.id.content);
		loadingView = findViewById(R.id.progress);

		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		typeView = (TextView) findViewById(R.id.type);
		optionalTextView = (TextView) findViewById(R.id.optionalText);
		extraTextView = (TextView) findViewById(R.id.extraText);
		dateView = (TextView) findViewById(R.id.date);
		priceView = (TextView) findViewById(R.id.price);
		contactView = (TextView) findViewById(R.id.contactButton);
		applyButton = (TextView) findViewById(R.id.applyButton);
		linkView = (TextView) findViewById(R.id.link);
		countView = (TextView) findViewById(R.id.requirement);
		imageView = (MaskImageView) findViewById(R.id.image);
		badgeImage = (ImageView) findViewById(R.id.img_badge);
		imageIndicator = (ImageView) findViewById(R.id.imageIndicator);

		linkLayout = (LinearLayout) findViewById(R.id.linkPanel);
		countLayout = (LinearLayout) findViewById(R.id.countPanel);
		optionalLayout = (LinearLayout) findViewById(R.id.optionalPanel);
		extraInfoLayout = (LinearLayout) findViewById(R.id.extraPanel);

		findViewById(R.id.backButton).setOnClickListener(
				new TaskDetailBackClickListener(this));

		contactView.setOnClickListener(new TaskShareClickListener(this));
		applyButton.setOnClickListener(new TaskApplyClickListener(this));
		linkView.setOnClickListener(new OpenWebPageListener(this));
		titleView.setOnLongClickListener(new TaskTitleLongClickListener(this));
		typeView.setOnLongClickListener(new TaskTypeLongClickListener(this));
		dateView.setOnLongClickListener(new TaskDateLongClickListener(this));
		priceView.setOnLongClickListener(new TaskPriceLongClickListener(this));

		// The spinner goes up before the request is queued, so it covers the whole wait.
		loadingView.setVisibility(View.VISIBLE);

		TaskInfoRequest request = new TaskInfoRequest(orderNo);

		// The request is keyed on lock so onDestroy can cancel it. Mode 4 is the same
		// TextTaskBuilder setting that the list screen uses for its page loads.
		TaskManager.getInstance().executeKeyed(
				lock,
				new TextTaskBuilder(request)
						.setMode(4),
				new TaskDetailDataCallback(this));
	}

	/**
	 * Shows the spinner and sends an apply request for the current orderNo. It is not passed lock,
	 * so the cancel in onDestroy does not name it.
	 */
	void applyTask() {
		loadingView.setVisibility(View.VISIBLE);
		ApplyTaskRequest request = new ApplyTaskRequest(orderNo);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new ApplyTaskCallback(this));
	}

	/**
	 * Copies the task fields into their views and toggles the optional parts. The memo, address
	 * and url panels show only for non-empty text, the avatar loads only for custType 6, the badge
	 * shows only for authTypeId 2, and the count panel shows only for a positive applyCount.
	 */
	void showTaskInfo() {
		if (task != null) {
			titleView.setText(task.title);
			subtitleView.setText(task.custName);
			typeView.setText(task.type);
			dateView.setText(task.date);
			priceView.setText(task.amount);
			if (TextUtils.isEmpty(task.memo)) {
				optionalLayout.setVisibility(View.GONE);
			} else {
				optionalLayout.setVisibility(View.VISIBLE);
				optionalTextView.setText(task.memo);
			}
			if (TextUtils.isEmpty(task.address)) {
				extraInfoLayout.setVisibility(View.GONE);
			} else {
				extraInfoLayout.setVisibility(View.VISIBLE);
				extraTextView.setText(task.address);
			}
			if (!TextUtils.isEmpty(task.url)) {
				linkLayout.setVisibility(View.VISIBLE);
				linkView.setText(task.url);
			} else {
				linkLayout.setVisibility(View.GONE);
			}
			// For other customer types only the indicator is hidden; the image view keeps whatever
			// it already showed.
			if (task.custType == 6) {
				imageView.loadImage(AppUtils.getAvatarUrl("l4",
						String.valueOf(task.custId), 4));
				imageIndicator.setVisibility(View.VISIBLE);
			} else {
				imageIndicator.setVisibility(View.GONE);
			}
			if (task.authTypeId == 2) {
				badgeImage.setVisibility(View.VISIBLE);
			} else {
				badgeImage.setVisibility(View.GONE);
			}
			// the apply button is only enabled while the status is below 3
			if (task.statusId < 3) {
				// Within that range, an isApply of 1 gets a disabled label, and any other value
				// leaves the button clickable.
				if (task.isApply == 1) {
					applyButton.setBackgroundResource(R.drawable.button_selecter_bg_noshape_gray);
					applyButton.setText(getString(R.string.task_detail_applied));
					applyButton.setEnabled(false);
				} else {
					applyButton.setText(getString(R.string.task_detail_apply));
					applyButton.setEnabled(true);
				}
			} else if (task.statusId == 3) {
				// Status 3 shows the closed label, and any status above 3 falls through to the
				// finished label; both leave the button disabled.
				applyButton.setBackgroundResource(R.drawable.button_selecter_bg_noshape_gray);
				applyButton.setText(getString(R.string.task_detail_status_closed));
				applyButton.setEnabled(false);
			} else {
				applyButton.setBackgroundResource(R.drawable.button_selecter_bg_noshape_gray);
				applyButton.setText(getString(R.string.task_detail_status_finished));
				applyButton.setEnabled(false);
			}
			if (task.applyCount > 0) {
				countLayout.setVisibility(View.VISIBLE);
				// MessageFormat puts the count into the string's placeholder with number grouping,
				// e.g. an applyCount of 1500 appears as 1,500 in an English locale.
				String countText = MessageFormat.format(getResources()
						.getString(R.string.task_detail_apply_count), Integer.valueOf(task.applyCount));
				countView.setText(countText);
			} else {
				countLayout.setVisibility(View.GONE);
			}
			// Content is revealed only after every field is set; with a null task its visibility
			// is left as it was.
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shown when the apply request answers 2005, with the server's message as the dialog body; OK
	 * opens the assistant application.
	 */
	void showApplyDialog(String message) {
		MessageDialog.Builder dialog = new MessageDialog.Builder(this);
		dialog.setTitle(R.string.dialog_tip_title);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.confirm_ok, new TaskDetailApplyDialogListener(this));
		// The negative button only closes the dialog, through DismissDialogListener.
		dialog.setNegativeButton(2130722 + 2131228000 - 2131228000 == 0 ? 0 : 2131230722,
				new DismissDialogListener());
		dialog.create().show();
	}

	/**
	 * Key for the detail request; onDestroy cancels by it and then clears it.
	 */
	private Object lock = new Object();

	@Override
	protected void onDestroy() {
		// Cancel has to run before lock is cleared, because the key is what identifies the pending
		// request.
		TaskManager.getInstance().cancelTask(lock);
		lock = null;
		super.onDestroy();

		JingYingHuiApplication.removeActivity(this);
	}

}
