/*
 * Shows the fee of one order and lets the user claim it. onCreate takes the order number and the
 * source chat id and type from the intent, shows the loading view, and asks for the order details
 * through OrderRequest, whose result goes to FeeInfoCallback. submitFeePayment sends a
 * ReceiveOrderRequest with the order number, the amount and that chat source, with the result
 * going to SubmitFeeCallback. showFeeMessageDialog shows a message with OK and Cancel listeners.
 */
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
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.widget.MessageDialog;

public class AssistantFeeDialogActivity extends SlideActivity
{
  /**
   * fromChatId and fromChatType are read once in onCreate and are only sent again in
   * submitFeePayment.
   */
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
    setContentView(R.layout.activity_check_assistant_fee_layout);
    orderNo = getIntent().getStringExtra("order_no");

    fromChatId = getIntent().getStringExtra("from_chat_id");

    fromChatType = getIntent().getStringExtra("from_chat_type");

    loadingView = findViewById(R.id.pay_progress);
    contentView = findViewById(R.id.fee_content);
    avatarImage = ((MaskImageView)findViewById(R.id.payee_avatar));
    titleText = ((TextView)findViewById(R.id.fee_start_date));
    amountText = ((TextView)findViewById(R.id.fee_end_date));
    statusText = ((TextView)findViewById(R.id.fee_amount));
    dateText = ((TextView)findViewById(R.id.fee_memo));
    detailText = ((TextView)findViewById(R.id.fee_payer_name));
    payButton = ((Button)findViewById(R.id.fee_claim_button));
    findViewById(R.id.fee_close).setOnClickListener(new CloseClickListener(this));
    payButton.setOnClickListener(new FeeClickListener(this));
    String orderNo = this.orderNo;
    // The loading view is shown before the order request starts.
    loadingView.setVisibility(0);
    OrderRequest req = new OrderRequest(orderNo);
    TaskManager.getInstance().executeByUrl(
      new TextTaskBuilder(req).setMode(0), new FeeInfoCallback(
      this));
  }

  /**
   * Shows the loading view, then sends the claim with the given order number and amount, along
   * with the chat source read in onCreate.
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
   * Both buttons get listeners that are tied to this activity.
   */
  static void showFeeMessageDialog(AssistantFeeDialogActivity activity, String message)
  {
    MessageDialog.Builder builder = new MessageDialog.Builder(activity);
    builder.setTitle(R.string.dialog_tip_title);
    builder.setMessage(message);
    builder.setPositiveButton(R.string.dialog_ok, new UploadIdCardDialogListener(activity));
    builder.setNegativeButton(R.string.dialog_cancel, new AssistantFeeDialogDismissListener(activity));
    builder.create().show();
  }
}
