/*
 * Click handler that closes the local music screen by calling finish on the activity it holds.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private LocalMusicActivity activity;

    BackClickListener(LocalMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
