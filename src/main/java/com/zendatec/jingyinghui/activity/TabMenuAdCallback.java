/*
 * Handles the ad-list reply for the tab screen by loading the first ad's image into a new
 * MaskImageView whose bitmaps are released on click.
 */
package com.zendatec.jingyinghui.activity;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.entities.ImgInfo;
import com.zendatec.jingyinghui.request.AdListRequest;
import com.zendatec.jingyinghui.request.AdListRequest.AdListResult;

final class TabMenuAdCallback implements ModelStatusCallback {

	private TabMenuActivity activity;

	TabMenuAdCallback(TabMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest model, boolean fromCache, String msg) {
		AdListResult result = (AdListResult) ((AdListRequest) model).getResult();
		if (result != null && result.level == 2000) {
			// Only a level 2000 reply with at least one ad does anything, and an empty list or
			// failed reply is ignored.
			if (result.ads != null && result.ads.size() > 0) {
				ImgInfo img = result.ads.get(0);
				MaskImageView maskView = new MaskImageView(this.activity);
				maskView.setLoadListener(new MaskDismissListener(maskView));
				// img.id is the same value ADActivity uses as its disk-cache key.
				maskView.loadUrl(img.id);
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
	}

}
