package com.zendatec.jingyinghui.personal;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class MeDetailChoiceListener implements IndexSelectListener {

    private MeDetailActivity activity;

    MeDetailChoiceListener(MeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 0 starts cropping; any other index leaves the page.
        if (index == 0) {
            activity.startCrop();
        } else {
            activity.exitPage();
        }
    }
}
