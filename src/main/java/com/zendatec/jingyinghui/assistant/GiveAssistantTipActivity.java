/*
 * Lets the user tip an assistant. On create it reads the cust_id, order_no and cust_name extras,
 * shows the payee and requests the user's balance. Text watchers on the amount and confirm fields
 * re-enable the buttons and recompute the remaining amount, and a payment button calls submitTip
 * with a pay type, which disables the three buttons and sends a SetOrderRequest. A receiver
 * registered in onResume either finishes with the order number on a success broadcast or
 * re-enables the buttons on a fail broadcast, and onDestroy unregisters it. The static access
 * methods let the listener and callback classes reach private members.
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
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;

import java.math.BigDecimal;

public class GiveAssistantTipActivity extends SlideActivity
{
  LinearLayout confirmLayout;
  EditText confirmEdit;
  TextView confirmText;
  Handler handler = new GiveTipHandler(this);
  private String custId = "";
  private EditText titleEdit;
  EditText amountEdit;
  Button alipayButton;
  Button balanceButton;
  Button wechatButton;
  View progressView;
  private TextView custNameView;
  String orderNo = "";
  private MaskImageView avatarView;
  TextView payAmountView;
  private PayResultReceiver payResultReceiver = null;
  private InputMethodManager inputMethodManager;
  /**
   * Remembers the last pay type so a result for request 117 resubmits with the same type.
   */
  private int payType = 0;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    JingYingHuiApplication.addActivity(this);
    setContentView(R.layout.activity_give_tip);
    // "input_method" is the input method service name.
    inputMethodManager = ((InputMethodManager)getSystemService("input_method"));
    TextView titleView = (TextView)findViewById(R.id.title);
    titleView.setText(getResources().getString(R.string.give_assistant_tip));
    confirmLayout = ((LinearLayout)findViewById(R.id.layout_confirm));
    confirmText = ((TextView)findViewById(R.id.tv_confirm));
    confirmEdit = ((EditText)findViewById(R.id.et_confirm));
    progressView = findViewById(R.id.pay_progress);
    custNameView = ((TextView)findViewById(R.id.supplier));
    avatarView = ((MaskImageView)findViewById(R.id.payee_avatar));
    titleEdit = ((EditText)findViewById(R.id.tip_title_input));
    amountEdit = ((EditText)findViewById(R.id.order_amount));
    wechatButton = ((Button)findViewById(R.id.wechat));
    alipayButton = ((Button)findViewById(R.id.alipay));
    balanceButton = ((Button)findViewById(R.id.balance));
    payAmountView = ((TextView)findViewById(R.id.tip_pay_amount));
    // custId also selects the avatar; orderNo may be null or empty, which later decides whether a
    // success broadcast finishes the activity.
    custId = getIntent().getStringExtra("cust_id");
    orderNo = getIntent().getStringExtra("order_no");
    String custName = getIntent().getStringExtra("cust_name");
    custNameView.setText(custName);
    avatarView.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, custId, Codes.avatarCode));


    findViewById(R.id.root_scroll).setOnTouchListener(new HideKeyboardTouchListener(this));

    findViewById(R.id.close).setOnClickListener(new SubmitClickListener(this));
    alipayButton.setOnClickListener(new SelectSecondPaymentListener(this));
    balanceButton.setOnClickListener(new SelectFirstPaymentListener(this));
    amountEdit.addTextChangedListener(new AmountTextWatcher(this));
    confirmEdit.addTextChangedListener(new ConfirmStateTextWatcher(this));
    wechatButton.setOnClickListener(new SelectFirstPaymentAgainListener(this));

    AmountRequest request = new AmountRequest();
    TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
      new BalanceCallback(this));
  }

  static void access$4400(GiveAssistantTipActivity activity)
  {
    activity.setButtonsEnabled(true);
  }

  /**
   * Enabled: alipay gets the blue background, balance and wechat the red one. Disabled: all three
   * turn grey and stop taking clicks.
   */
  private void setButtonsEnabled(boolean enabled)
  {
    if (enabled)
    {
      alipayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_normal));
      alipayButton.setEnabled(true);
      balanceButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_normal));
      balanceButton.setEnabled(true);
      wechatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_normal));
      wechatButton.setEnabled(true);
    }
    else
    {
      alipayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_half_circle_normal));
      alipayButton.setEnabled(false);
      balanceButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_half_circle_normal));
      balanceButton.setEnabled(false);
      wechatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_half_circle_normal));
      wechatButton.setEnabled(false);
    }
  }

  static void access$4500(GiveAssistantTipActivity activity, int type)
  {
    activity.submitTip(type);
  }

  private void submitTip(int type)
  {
    // Buttons are disabled before validation, so an empty amount sends nothing and leaves them
    // disabled here.
    setButtonsEnabled(false);
    payType = type;
    String title = titleEdit.getText().toString();
    String amount = amountEdit.getText().toString();
    String confirm = confirmEdit.getText().toString();
    if (!TextUtils.isEmpty(amount))
    {
      if (TextUtils.isEmpty(title))
        title = getResources().getString(R.string.order_assistant_title);
      if (title.length() > 100)
      {
        JingYingHuiApplication.showToastById(R.string.order_title_illegal);
      }
      else
      {
        // The pay type goes out as a decimal string, e.g. 2 becomes "2", both in the request and
        // to the callback.
        String payTypeText = new StringBuilder(String.valueOf(payType)).toString();
        progressView.setVisibility(0);
        // Sends custId, the pay type, title, amount, confirm value and orderNo alongside fixed
        // arguments.
        SetOrderRequest request = new SetOrderRequest(custId, "", "", payTypeText, title, amount, new StringBuilder(String.valueOf(0)).toString(), confirm, 4, orderNo);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new GiveTipCallback(this, payTypeText));
      }
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // -1 is RESULT_OK; only request code 117 triggers a resubmit with the saved pay type.
    if ((resultCode == -1) && (requestCode == 117))
      submitTip(payType);

    super.onActivityResult(requestCode, resultCode, data);
  }

  static void access$4700(GiveAssistantTipActivity activity)
  {
    // With no order number the buttons are re-enabled instead of finishing; otherwise the order
    // number goes back with RESULT_OK and the activity finishes after the delay.
    if (TextUtils.isEmpty(activity.orderNo))
    {
      activity.setButtonsEnabled(true);
    } else {
      Intent intent = new Intent();
      intent.putExtra("order_no", activity.orderNo);
      activity.setResult(-1, intent);
      activity.finishWithDelay();
    }
  }

  protected void onResume()
  {
    // The null check keeps the receiver from being registered twice across resumes; on API 33 and
    // up it is registered as not exported, so it takes no broadcasts from other apps.
    if (payResultReceiver == null)
    {
      payResultReceiver = new PayResultReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION");
      filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION");
      if (android.os.Build.VERSION.SDK_INT >= 33) {
        registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        registerReceiver(payResultReceiver, filter);
      }
    }
    super.onResume();
  }

  final class PayResultReceiver extends BroadcastReceiver
  {
    private PayResultReceiver()
    {
    }

    public final void onReceive(Context context, Intent intent)
    {
      // Any action other than the two registered ones is ignored.
      if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION"))
      {
        GiveAssistantTipActivity.access$4700(GiveAssistantTipActivity.this);
      }
      else {
        if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION")) {
          GiveAssistantTipActivity.access$4400(GiveAssistantTipActivity.this);
        }
      }
    }

  }

  final void hideKeyboard()
  {
    // Uses the title field's window token, which belongs to the same window as the other fields.
    if (inputMethodManager.isActive())
      inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
  }

  public final void finishWithDelay()
  {
    hideKeyboard();
    // Hides the keyboard first, then posts the finish 300 ms later on a new Handler for the
    // calling thread.
    new Handler().postDelayed(new FinishActivityRunnable(this), 300L);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    JingYingHuiApplication.removeActivity(this);
    // Unregisters only when onResume registered a receiver.
    if (payResultReceiver != null)
      unregisterReceiver(payResultReceiver);
  }

  static void access$4900(GiveAssistantTipActivity activity)
  {
    // Buttons are enabled only when the amount parses above 0, e.g. "0.5" enables them and "0"
    // disables them.
    activity.setButtonsEnabled(!(AppUtils.toDouble(activity.amountEdit.getText().toString()) <= 0.0));
  }

  // Shows the amount left to pay after subtracting the confirmed value
  static void access$5000(GiveAssistantTipActivity activity)
  {
    String amountText = activity.amountEdit.getText().toString();
    // A leading dot gets a "0" prefix, so ".5" parses as 0.5; an empty field counts as 0.
    double amount = !TextUtils.isEmpty(amountText) ? AppUtils.toDouble(amountText.startsWith(".") ? "0" + amountText : amountText) : 0.0;
    String confirmValue = activity.confirmEdit.getText().toString();
    double deduction = !TextUtils.isEmpty(confirmValue) ? AppUtils.toDouble(confirmValue.startsWith(".") ? "0" + confirmValue : confirmValue) : 0.0;
    // Rounding mode 4 is HALF_UP; e.g. amount 10 and confirm 3.5 give 10.00 − 3.5 = 6.50, shown as
    // "¥6.5" after doubleValue.
    double remaining = new BigDecimal(amount).setScale(2, 4).subtract(BigDecimal.valueOf(deduction)).setScale(2, 4).doubleValue();
    // Nothing left to pay shows only the wechat button; a positive remainder hides it and shows
    // balance and alipay (0 is VISIBLE, 8 is GONE).
    if (remaining <= 0.0)
    {
      activity.payAmountView.setText("\u00a50.0");
      activity.wechatButton.setVisibility(0);
      activity.balanceButton.setVisibility(8);
      activity.alipayButton.setVisibility(8);
    }
    else
    {
      activity.payAmountView.setText("\u00a5" + remaining);
      activity.wechatButton.setVisibility(8);
      activity.balanceButton.setVisibility(0);
      activity.alipayButton.setVisibility(0);
    }
  }
}
