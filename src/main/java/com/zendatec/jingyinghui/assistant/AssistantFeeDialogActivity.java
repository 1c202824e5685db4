package com.zendatec.jingyinghui.assistant;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.widget.MessageDialog;

/**
 * Shows an order's fee details, loaded by order number, and lets the user pay it.
 */
public class AssistantFeeDialogActivity extends SlideActivity
{
  String fromChatId;
  String fromChatType;
  String orderNo;
  String feeDescription;
  View loadingView;
  View contentView;
  MaskImageView avatarImage;
  TextView titleText;
  TextView amountText;
  TextView statusText;
  TextView dateText;
  TextView detailText;
  Button payButton;
  Handler handler = new DismissProgressHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    JingYingHuiApplication.addActivity(this);
    setContentView(2130903055);
    // order_no, from_chat_id and from_chat_type come from the launching intent and may be null if
    // missing.
    orderNo = getIntent().getStringExtra("order_no");

    fromChatId = getIntent().getStringExtra("from_chat_id");

    fromChatType = getIntent().getStringExtra("from_chat_type");

    loadingView = findViewById(2131427484);
    contentView = findViewById(2131427478);
    avatarImage = ((MaskImageView)findViewById(2131427479));
    titleText = ((TextView)findViewById(2131427388));
    amountText = ((TextView)findViewById(2131427391));
    statusText = ((TextView)findViewById(2131427481));
    dateText = ((TextView)findViewById(2131427482));
    detailText = ((TextView)findViewById(2131427480));
    payButton = ((Button)findViewById(2131427483));
    findViewById(2131427477).setOnClickListener(new CloseClickListener(this));
    payButton.setOnClickListener(new FeeClickListener(this));
    String orderNo = this.orderNo;
    // The loading view stays visible until FeeInfoCallback handles the order response.
    loadingView.setVisibility(0);
    OrderRequest req = new OrderRequest(orderNo);
    TaskManager.getInstance().executeByUrl(
      new TextTaskBuilder(req).setMode(0), new FeeInfoCallback(
      this));
  }

  /**
   * Passes on the chat id and type given at launch along with the order and amount.
   */
  static void submitFeePayment(AssistantFeeDialogActivity activity, String orderNo, String amount)
  {
    activity.loadingView.setVisibility(0);
    ReceiveOrderRequest req = new ReceiveOrderRequest(orderNo, amount, activity.fromChatId, activity.fromChatType);
    TaskManager.getInstance().executeByUrl(
      new TextTaskBuilder(req).setMode(0), new SubmitFeeCallback(
      activity));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    JingYingHuiApplication.removeActivity(this);
  }

  /**
   * Confirm and cancel are both handled by listeners holding this activity.
   */
  static void showFeeMessageDialog(AssistantFeeDialogActivity activity, String message)
  {
    MessageDialog.Builder builder = new MessageDialog.Builder(activity);
    builder.setTitle(2131231542);
    builder.setMessage(message);
    builder.setPositiveButton(2131231642, new UploadIdCardDialogListener(activity));
    builder.setNegativeButton(2131231643, new AssistantFeeDialogDismissListener(activity));
    builder.create().show();
  }
}
