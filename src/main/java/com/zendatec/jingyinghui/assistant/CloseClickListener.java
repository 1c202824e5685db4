/*
 * Closes the fee dialog activity it was built with when the bound view is clicked.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  private AssistantFeeDialogActivity activity;

  CloseClickListener(AssistantFeeDialogActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    activity.finish();
  }
}
