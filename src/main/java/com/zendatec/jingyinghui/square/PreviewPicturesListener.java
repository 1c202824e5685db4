/*
 * Opens PictureShowActivity on the picture at index, passing the info's whole picture set as
 * parallel lists of large and small urls.
 */
package com.zendatec.jingyinghui.square;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.entities.ImgUrls;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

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
	public final void onClick(View v) {
		// Both lists are filled in the order of pictures, so position i in "imgList" and in
		// "imgListSmall" is the same picture. For example, index 2 with three pictures sets
		// "content" to the third large url, which is also imgList[2].
		ArrayList<String> bigUrls = new ArrayList<String>();
		ArrayList<String> smallUrls = new ArrayList<String>();
		for (ImgUrls picture : this.info.pictures) {
			bigUrls.add(picture.bigUrl);
			smallUrls.add(picture.smallUrl);
		}
		Intent intent = new Intent(holder.activity,
				PictureShowActivity.class);
		intent.putExtra("content",
				(this.info.pictures.get(this.index)).bigUrl);
		intent.putExtra("cust_id", this.info.custId);
		intent.putExtra("cust_name", this.info.custName);
		intent.putStringArrayListExtra("imgList", bigUrls);
		intent.putStringArrayListExtra("imgListSmall", smallUrls);
		holder.activity.startActivity(intent);
	}
}
