/*
 * Handles taps in the folder browser. A tap on a file records it as the owner's selection and
 * highlights its row. A tap on a folder descends into it by refilling the owner's shared fileList
 * and redrawing. The listener reads and writes the owner's fileList, selectedFile, currentDir and
 * adapter directly.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.SendFile;

import java.io.File;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private FolderListActivity owner;
    
    FolderItemClickListener(FolderListActivity activity) {
        super();
        owner = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // The row index is used against fileList, so fileList must match the list view's rows when
        // the tap happens.
        if (owner.fileList.get(pos).isFile()) {
            owner.selectedFile = (SendFile) owner.fileListView.getItemAtPosition(pos);
            owner.adapter.select(pos);
        } else {
            File[] tempList = owner.fileList.get(pos).listFiles();
            // A folder that cannot be listed (null) or has no entries leaves currentDir and the
            // list unchanged and only shows the empty-folder toast.
            if (tempList != null && tempList.length != 0) {
                owner.currentDir = owner.fileList.get(pos);
                owner.fileList.clear();
                for (int i = 0, len = tempList.length; i < len; i++) {
                    // 不要显示文件名字为.的文件夹
                    if (!tempList[i].getName().startsWith(".")) {
                        owner.fileList.add(tempList[i]);
                    }
                }
                owner.showFiles(owner.fileList);
            } else {
                JingYingHuiApplication.showToast(owner.getResources().getString(R.string.chat_empty_folder));
            }
        }
    }
}
