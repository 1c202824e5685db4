package com.zendatec.jingyinghui.square;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.entities.ImgUrls;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

/**
 * Opens the viewer on all of the post's pictures, starting at the tapped index.
 */
final class PreviewPicturesListener implements View.OnClickListener {

	private MySquareDetailActivity.SquareAdapter holder;
	private final SquareInfo info;
	private final int index;

	PreviewPicturesListener(MySquareDetailActivity.SquareAdapter squareAdapter, SquareInfo info, int index) {
		this.holder = squareAdapter;
		this.info = info;
		this.index = index;
	}
	
	@Override
	public final void onClick(View paramView) {
		ArrayList<String> bigUrls = new ArrayList<String>();
		ArrayList<String> smallUrls = new ArrayList<String>();
		for (ImgUrls j : this.info.pictures) {
			bigUrls.add(j.bigUrl);
			smallUrls.add(j.smallUrl);
		}
		Intent localIntent = new Intent(holder.activity,
				PictureShowActivity.class);
		// index must be within pictures, or this throws before the viewer opens.
		localIntent.putExtra("content",
				(this.info.pictures.get(this.index)).bigUrl);
		localIntent.putExtra("cust_id", this.info.custId);
		localIntent.putExtra("cust_name", this.info.custName);
		localIntent.putStringArrayListExtra("imgList", bigUrls);
		localIntent.putStringArrayListExtra("imgListSmall", smallUrls);
		holder.activity.startActivity(localIntent);
	}
}
