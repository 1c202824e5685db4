/*
 * Receives the customer-search response for SearchUserResultActivity and fills its list. Both
 * callbacks call the activity's static loadMoreEnabled and send message 0, which
 * SearchUserResultHandler turns into hiding the loading view. A list is shown only when the level
 * is 2000 and at least one customer came back. In that case a new ContactAdapter replaces any
 * earlier adapter.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.ContactAdapter;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.request.SearchCustomerRequest;

import java.util.ArrayList;

final class SearchUserResultCallback implements ModelStatusCallback {
    private SearchUserResultActivity activity;

    SearchUserResultCallback(SearchUserResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest req, boolean isCache, String cacheKey) {
        // Does nothing once the activity is finishing, so the views of a closing screen are never
        // touched.
        if (!activity.isFinishing()) {
            SearchUserResultActivity.loadMoreEnabled();
            // The loading view is hidden by sending a message to the activity's handler rather
            // than directly, so the change runs when that handler processes it.
            Message msg = activity.handler.obtainMessage();
            msg.what = 0;
            activity.handler.sendMessage(msg);
            SearchCustomerRequest.SearchCustomerResult result =
                    (SearchCustomerRequest.SearchCustomerResult) ((SearchCustomerRequest) req).getResult();
            // A null result, or any level other than 2000, shows the empty view. A level of 2000
            // with a null or empty customer list leaves the empty view as it was.
            if (result != null && result.level == 2000) {
                ArrayList<UserInfo> resultList = result.customers;
                if (resultList != null && resultList.size() > 0) {
                    activity.emptyView.setVisibility(View.GONE);
                    activity.adapter = new ContactAdapter(activity, resultList);
                    activity.resultList.setAdapter(activity.adapter);
                }
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On a status callback the loading view is hidden and a server error toast is shown, without
     * checking fromCache.
     */
    @Override
    public final void onStatus(boolean fromCache, String error) {
        if (!activity.isFinishing()) {
            SearchUserResultActivity.loadMoreEnabled();
            Message msg = activity.handler.obtainMessage();
            msg.what = 0;
            activity.handler.sendMessage(msg);
            JingYingHuiApplication.showToastById(R.string.server_abnormal);
        }
    }

}
