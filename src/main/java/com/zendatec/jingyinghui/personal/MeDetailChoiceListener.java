package com.zendatec.jingyinghui.personal;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class MeDetailChoiceListener implements IndexSelectListener {

    private MeDetailActivity activity;

    MeDetailChoiceListener(MeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 0 takes a photo, index 1 picks one from the gallery; both go on to the crop.
        if (index == 0) {
            activity.openCamera();
        } else {
            activity.openGallery();
        }
    }
}
