/*
 * Back-button handler whose only action is to finish TalkPersonIntroduceActivity when its view is
 * clicked.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class TalkPersonIntroduceBackListener implements View.OnClickListener {
    private TalkPersonIntroduceActivity activity;

    TalkPersonIntroduceBackListener(TalkPersonIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
