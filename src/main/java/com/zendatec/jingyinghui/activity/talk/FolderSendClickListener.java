/*
 * Returns the file picked in the folder browser to the calling activity under the "send_file"
 * extra with RESULT_OK, then closes the browser; a click with no selection does nothing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class FolderSendClickListener implements View.OnClickListener {
    private FolderListActivity owner;
    
    FolderSendClickListener(FolderListActivity activity) {
        super();
        owner = activity;
    }
    
    @Override
    public final void onClick(View v) {
        if (owner.selectedFile != null) {
            Intent intent = new Intent();
            intent.putExtra("send_file", owner.selectedFile);
            owner.setResult(Activity.RESULT_OK, intent);
            owner.finish();
        }
    }
}
