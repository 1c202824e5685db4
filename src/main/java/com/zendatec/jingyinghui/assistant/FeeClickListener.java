/*
 * On click, submits a fee payment through the activity using its current order number and fee
 * description.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class FeeClickListener
  implements View.OnClickListener
{
  private AssistantFeeDialogActivity activity;

  FeeClickListener(AssistantFeeDialogActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // feeDescription holds the customer id that FeeInfoCallback stored.
    AssistantFeeDialogActivity.submitFeePayment(activity, activity.orderNo, activity.feeDescription);
  }
}
