/*
 * Handles share requests from the web page. Empty data shares the current page. Otherwise the JSON
 * fields title, content, url and pic fill a new ShareInfo, which is sent to the target named by
 * share_to. If a picture is given and the target is neither "qq" nor "qq_zone", the picture is
 * first loaded through a MaskImageView, and ShareImageCallback completes the share.
 */
package com.zendatec.jingyinghui.activity;

import android.text.TextUtils;

import com.alvotor.BridgeWebView.BridgeCallback;
import com.alvotor.BridgeWebView.BridgeHandler;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.share.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareBridge implements BridgeHandler {
	
	final WebViewActivity activity;
	
	ShareBridge(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handle(String data, BridgeCallback callback) {
		if (TextUtils.isEmpty(data)) {
			activity.shareCurrentPage();
		} else {
			JSONObject info = null;
			try {
				info = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (info != null) {
				final String shareTo = info.optString("share_to");
				final ShareInfo shareInfo = new ShareInfo();
				shareInfo.title = info.optString("title");
				shareInfo.description = info.optString("content");
				shareInfo.url = info.optString("url");
				shareInfo.picPath = info.optString("pic");
				
				if (TextUtils.isEmpty(shareInfo.picPath)) {
					WebViewActivity.share(activity, shareInfo, shareTo);
				} else {
					// These two targets receive the picture URL as it is, without loading it
					// first.
					if (shareTo.equalsIgnoreCase("qq_zone") || shareTo.equalsIgnoreCase("qq")) {
						WebViewActivity.share(activity, shareInfo, shareTo);
					} else {
						MaskImageView imageView = new MaskImageView(activity);
						imageView.setLoadListener(new ShareImageCallback(this, shareInfo, shareTo));
						imageView.loadUrlInternal(shareInfo.picPath, true);
					}
				}
			}
		}
	}

}
