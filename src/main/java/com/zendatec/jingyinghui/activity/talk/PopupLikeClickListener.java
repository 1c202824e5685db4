/*
 * Handles the popup's like action for the selected dynamic: scans its likes for an entry whose
 * name equals the current user's cust id, then either calls deleteDynamic or shows the
 * already_liked toast, and dismisses the popup in both cases.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.NameValue;

import java.util.Iterator;

final class PopupLikeClickListener implements View.OnClickListener {
    private UserDynamicActivity activity;

    PopupLikeClickListener(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // A null likes list counts as not liked, so deleteDynamic runs.
        boolean liked = false;
        if (this.activity.selectedItem.likes != null) {
            Iterator it = this.activity.selectedItem.likes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NameValue ownUser = (NameValue) it.next();
                // The scan ends at the first entry whose name matches exactly; case and whitespace
                // must agree.
                if (ownUser.name.equals(JingYingHuiApplication.appPrefs.getCustId())) {
                    liked = true;
                    break;
                }
            }
        }
        if (!liked) {
            this.activity.deleteDynamic();
        } else {
            JingYingHuiApplication.showToastById(R.string.already_liked);
        }
        this.activity.popupWindow.dismiss();
    }
}
