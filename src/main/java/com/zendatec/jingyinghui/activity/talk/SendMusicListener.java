/*
 * Returns the selected song to the calling screen as the send_file extra with RESULT_OK, then
 * closes. With nothing selected, the tap does nothing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SendMusicListener implements View.OnClickListener {
    private LocalMusicActivity activity;

    SendMusicListener(LocalMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.selectedFile != null) {
            Intent intent = new Intent();
            intent.putExtra("send_file", activity.selectedFile);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
