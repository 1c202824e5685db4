/*
 * Completes a share that ShareBridge deferred until the image view reported back. onViewClick
 * replaces the picture URL with its disk-cache file path before sharing. onDismiss shares with the
 * URL unchanged.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

import com.alvotor.cache.DiskCacheManager;
import com.alvotor.callback.ViewCallback;
import com.zendatec.jingyinghui.share.ShareInfo;

final class ShareImageCallback implements ViewCallback {
	
	private ShareBridge parent;
	private final ShareInfo shareInfo;
	private final String shareTo;

	ShareImageCallback(ShareBridge parent, ShareInfo shareInfo, String shareTo) {
		this.parent = parent;
		this.shareInfo = shareInfo;
		this.shareTo = shareTo;
	}

	@Override
	public final void onViewClick(View view) {
		shareInfo.picPath = DiskCacheManager.getInstance().getFilePath(shareInfo.picPath);
		WebViewActivity.share(parent.activity, shareInfo, shareTo);
	}

	@Override
	public final void onDismiss() {
		WebViewActivity.share(parent.activity, shareInfo, shareTo);
	}

}
