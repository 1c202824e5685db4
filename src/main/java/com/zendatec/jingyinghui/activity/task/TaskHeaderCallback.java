/*
 * Stores the dictionary groups from a SearchDictRequest reply as TaskListActivity's tabItems when
 * the level is 2000 and groups is non-null. In every other case, onStatus included, the previous
 * tabItems are kept. Nothing is redrawn here.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;

final class TaskHeaderCallback implements ModelStatusCallback {

    private TaskListActivity activity;

    TaskHeaderCallback(final TaskListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onModelResult(ApiRequest request,
            boolean isCacheValid,
            String msg) {

        SearchDictRequest dictRequest = (SearchDictRequest) request;
        SearchDictRequest.SearchDictResult result = (SearchDictRequest.SearchDictResult) dictRequest.getResult();
        if ((result != null) && (result.level == 2000)) {
            if (result.groups != null) {
                this.activity.tabItems = result.groups;
            }
        }

    }

    @Override
    public void onStatus(boolean isCacheValid, String msg) {

    }

}
