/*
 * Opens PictureShowActivity on the first picture of a SquareInfo. Only that picture goes into the
 * "imgList" and "imgListSmall" lists, so the viewer gets a one-item gallery. "content" holds the
 * same large url, with custId and custName passed alongside. PreviewPicturesListener, by contrast,
 * passes every picture. pictures must hold at least one entry, or get(0) throws.
 */
package com.zendatec.jingyinghui.square;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

final class PreviewPictureListener implements View.OnClickListener {

	private MySquareDetailActivity.SquareAdapter holder;
	private final SquareInfo info;

	PreviewPictureListener(MySquareDetailActivity.SquareAdapter squareAdapter, SquareInfo info) {
		this.holder = squareAdapter;
		this.info = info;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(holder.activity,
				PictureShowActivity.class);
		intent.putExtra("content",
				this.info.pictures.get(0).bigUrl);
		intent.putExtra("cust_id", this.info.custId);
		intent.putExtra("cust_name", this.info.custName);
		ArrayList<String> bigUrls = new ArrayList<String>();
		ArrayList<String> smallUrls = new ArrayList<String>();
		bigUrls.add(this.info.pictures.get(0).bigUrl);
		smallUrls.add(this.info.pictures.get(0).smallUrl);
		intent.putStringArrayListExtra("imgList", bigUrls);
		intent.putStringArrayListExtra("imgListSmall", smallUrls);
		holder.activity.startActivity(intent);
	}
}
