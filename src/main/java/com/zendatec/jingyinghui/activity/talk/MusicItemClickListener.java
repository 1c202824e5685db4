/*
 * Records the tapped song as the screen's selected file and tells the adapter, if there is one, to
 * mark that position.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.SendFile;

final class MusicItemClickListener implements AdapterView.OnItemClickListener {
    private LocalMusicActivity activity;

    MusicItemClickListener(LocalMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                               int position, long id) {
        // The cast assumes the list items are SendFile objects; SendMusicListener later reads this
        // selection.
        activity.selectedFile = (SendFile) activity.listView
                .getItemAtPosition(position);
        if (activity.adapter != null) {
            activity.adapter.select(position);
        }
    }
}
