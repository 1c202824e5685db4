/*
 * Opens a profile screen for a tapped search result. The row's UserInfo comes from
 * ContactAdapter.getEntry. The target screen depends on whether its custId equals the custId kept
 * in appPrefs. The user's own entry leads to CompanyAuthApplyActivity when the user type is 6 and
 * to MeDetailActivity otherwise. Any other entry leads to UserDetailActivity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.adapter.ContactAdapter;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.personal.MeDetailActivity;

final class SearchUserResultItemClickListener implements AdapterView.OnItemClickListener {
    private SearchUserResultActivity activity;

    SearchUserResultItemClickListener(SearchUserResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        ContactAdapter CAdapter = (ContactAdapter) parent
                .getAdapter();
        UserInfo customer = CAdapter.getEntry(position);
        Intent intent = null;
        if (JingYingHuiApplication.appPrefs.getCustId().equals(customer.custId)) {
            // The user type is read only for the user's own entry; other people's entries never
            // check it.
            if (JingYingHuiApplication.appPrefs.getUserType() == 6) {
                intent = new Intent(activity, CompanyAuthApplyActivity.class);
            } else {
                intent = new Intent(activity, MeDetailActivity.class);
            }
        } else {
            intent = new Intent(activity, UserDetailActivity.class);
        }
        // Every target receives the same two extras. userId is turned into text with toString, so
        // it must not be null.
        intent.putExtra("custId", customer.custId);
        intent.putExtra("user_id", customer.userId.toString());
        activity.startActivity(intent);
    }
}
