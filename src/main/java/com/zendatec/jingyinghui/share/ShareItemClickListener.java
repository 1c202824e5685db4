/*
 * Routes a tap in the share grid to the matching shareTo method by the item's type code: 0 WeChat,
 * 1 Moments, 2 Weibo, 3 QQ.
 */
package com.zendatec.jingyinghui.share;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	private ShareBaseActivity activity;

	ShareItemClickListener(ShareBaseActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		ShareItem item = (ShareItem) adapter.getItem(position);
		if (item != null) {
			switch (item.type) {
				case 0:
					activity.shareToWeixin();
					break;
				case 1:
					activity.shareToWeixinMoments();
					break;
				case 2:
					activity.shareToSinaWeibo();
					break;
				case 3:
					activity.shareToQQ();
					break;
				default:
					break;
			}
			// Runs after the dispatch for any non-null item, including unknown types, so the
			// dialog closes even when nothing was shared.
			activity.shareDialog.dismiss();
		}
	}
}
