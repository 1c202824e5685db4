/*
 * Fills the fee dialog from an order lookup reply. Each result first posts message 0 to the
 * activity's handler so the loading view is hidden. A reply with level 2000 loads the customer's
 * avatar, copies the reply fields into the text views and decides whether the pay button stays
 * usable. The content view is shown after any result while the activity is not finishing, and
 * onStatus reports a lost connection with a toast.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;

import java.text.MessageFormat;

final class FeeInfoCallback
  implements ModelStatusCallback
{
  private AssistantFeeDialogActivity activity;

  FeeInfoCallback(AssistantFeeDialogActivity activity)
  {
    this.activity = activity;
  }

  public final void onModelResult(ApiRequest request, boolean success, String message)
  {
    if (!activity.isFinishing())
    {
      Message msg = activity.handler.obtainMessage();
      msg.what = 0;
      activity.handler.sendMessage(msg);
      // The request is cast to OrderRequest; a null reply skips all filling and only reveals the
      // content view.
      OrderRequest.OrderResponse resp = (OrderRequest.OrderResponse)((OrderRequest)request).getResult();
      if ((resp != null) && (resp.level == 2000))
      {
        activity.avatarImage.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, new StringBuilder(String.valueOf(resp.custId)).toString(), Codes.avatarCode));
        // Stores the customer id; it is compared with the logged-in user below and later sent by
        // FeeClickListener.
        activity.feeDescription = resp.custId;
        activity.detailText.setText(resp.custName);
        activity.titleText.setText(resp.startDate);
        activity.amountText.setText(resp.endDate);
        activity.statusText.setText("¥" + resp.amount);
        activity.dateText.setText(resp.memo);
        // Checked in order: status 5 or 6 marks the invitation invalid, isReceive 1 shows who
        // claimed it, and the user's own customer id blocks claiming; each case disables the
        // button, otherwise it is left as it is.
        if ((resp.statusId == 5) || (resp.statusId == 6))
        {
          activity.payButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_grey_half_circle_normal));
          activity.payButton.setText(activity.getResources().getString(R.string.invitation_invalid));
          activity.payButton.setEnabled(false);
        }
        else if (resp.isReceive == 1)
        {
          activity.payButton.setBackgroundColor(activity.getResources().getColor(R.color.selection_transparent_bg));
          activity.payButton.setText(MessageFormat.format(activity.getResources().getString(R.string.assistant_has_claim), new Object[] { resp.toCustName }));
          activity.payButton.setTextColor(activity.getResources().getColor(R.color.selection_gray_text_color));
          activity.payButton.setEnabled(false);
        }
        else if (activity.feeDescription.equals(JingYingHuiApplication.appPrefs.getUserId()))
        {
          activity.payButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_grey_half_circle_normal));
          activity.payButton.setText(activity.getResources().getString(R.string.assistant_cant_get_own_tip));
          activity.payButton.setEnabled(false);
        }
        // 0 is View.VISIBLE; the button is shown in every level-2000 case.
        activity.payButton.setVisibility(0);
      }
      activity.contentView.setVisibility(0);
    }
  }

  public final void onStatus(boolean connected, String message)
  {
    // The loading view is hidden even when the activity is finishing; only the toast depends on
    // that check.
    Message msg = activity.handler.obtainMessage();
    msg.what = 0;
    activity.handler.sendMessage(msg);
    if ((!activity.isFinishing()) && (!connected))
    {
      JingYingHuiApplication.showToastIfConnected(R.string.network_not_connected);
    }
  }
}
