/*
 * Click handler for the contacts permission prompt that opens the contacts repair help page in
 * WebViewActivity and then closes the prompt.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.common.AppUtils;

final class NoContactsPowerSettingsListener implements View.OnClickListener {
    private NoContactsPowerActivity activity;

    NoContactsPowerSettingsListener(NoContactsPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", AppUtils.getPowerRepairUrl("contacts"));
        intent.putExtra("is_show_menu", false);
        activity.startActivity(intent);
        // Because the prompt finishes after startActivity, going back from the help page does not
        // return to the prompt.
        activity.finish();
    }
}
