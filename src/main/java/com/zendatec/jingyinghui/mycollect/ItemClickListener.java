/*
 * Opens the right screen for a tapped favorite. Kinds 1 and 2 go to MyCollectContentDetailActivity
 * with the favorite id and kind, and kind 3 goes to WebViewActivity.
 */
package com.zendatec.jingyinghui.mycollect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.entities.MediaInfo;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	private MyCollectActivity activity;

	ItemClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list wraps the adapter in a HeaderViewListAdapter, so the MediaInfo is fetched from
		// the wrapped adapter.
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter)parent.getAdapter();
		final MediaInfo item = (MediaInfo) wrapper.getWrappedAdapter().getItem(position);
		
		if(item != null) {
			Intent i = null;
			// duration carries the favorite's kind; the detail screen shows kind 1 as text and
			// kind 2 as a picture. Any value other than 1, 2 or 3 leaves i null, so nothing
			// starts.
			switch(item.duration) {
			case 1:
				i = new Intent();
				i.setClass(activity, MyCollectContentDetailActivity.class);
				i.putExtra("favorite_id", item.id);
				i.putExtra("type_id", 1);
				break;
			case 2:
				i = new Intent();
				i.setClass(activity, MyCollectContentDetailActivity.class);
				i.putExtra("favorite_id", item.id);
				i.putExtra("type_id", 2);
				break;
			case 3:
				// When width matches the news module id, the full news extras are sent. MediaInfo
				// fields are reused here: title is sent as url, url as pic_path and path as title.
				if(item.width == Codes.newsModuleId) { // news
					i = new Intent();
					i.setClass(activity, WebViewActivity.class);
					i.putExtra("type", "news");
					i.putExtra("url", item.title);
					i.putExtra("pic_path", item.url);
					i.putExtra("title", item.path);
					i.putExtra("cust_id", item.size);
					i.putExtra("cust_name", item.md5);
					i.putExtra("info_id", String.valueOf(item.height));
				} else {
					i = new Intent();
					i.setClass(activity, WebViewActivity.class);
					i.putExtra("url", item.title);
				}
				break;
			}
			if(i != null) {
				activity.startActivity(i);
			}
		}
	}
}
