/*
 * Tap listener for SqDataHandler's banner that opens the tapped voucher's link in WebViewActivity,
 * using the fragment reached through the owning handler.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.callbacks.EntityListener;
import com.zendatec.jingyinghui.entities.Voucher;

final class WebLinkItemListener implements EntityListener {
	private SqDataHandler owner;
	
	WebLinkItemListener(SqDataHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onEntity(Voucher entity) {
		Voucher vch = entity;
		// The link is the trimmed text of the voucher's getExpireDate value. If that text is
		// empty, the tap opens nothing.
		String url = vch.getExpireDate().toString().trim();

		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(owner.fragment.activity, WebViewActivity.class);
			intent.putExtra("url", url);
			owner.fragment.startActivity(intent);
		}
	}
}
