/*
 * Handles a long press on a favorite by showing a confirmation dialog. Its OK button starts
 * deletion through DeleteConfirmListener, and its cancel button just closes the dialog.
 */
package com.zendatec.jingyinghui.mycollect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.MediaInfo;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	/**
	 * Package-private so DeleteConfirmListener can reach the activity through this listener.
	 */
	MyCollectActivity activity;
	
	ItemLongClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter)parent.getAdapter();
		final MediaInfo item = (MediaInfo) wrapper.getWrappedAdapter().getItem(position);
		
		if(item != null) {
			// display dialog
   			MessageDialog.Builder builder = new MessageDialog.Builder(activity);
   			builder.setTitle(R.string.app_confirm);
   			
   			String message = activity.getResources().getString(R.string.mycollect_long_click_content);
   			
   			builder.setMessage(message);
			builder.setPositiveButton(R.string.app_ok, new DeleteConfirmListener(this, item));
			builder.setNegativeButton(R.string.app_cancel, new CancelClickListener());
			builder.create().show();
		}
		// Returns true even when no item is found, so the long press counts as handled and no item
		// click follows.
		return true;
	}
}
