/*
 * Click listener for TalkListFragment that closes the fragment's overlay and then opens
 * ScanQRCodeActivity.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.zxing.ScanQRCodeActivity;

final class ScanQrClickListener implements View.OnClickListener 
{
	private TalkListFragment fragment;

	ScanQrClickListener(TalkListFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) 
	{
		// The overlay is hidden before launch, so it is already gone when the user comes back from
		// the scanner.
		fragment.overlayLayout.setVisibility(View.GONE);
		Intent intent = new Intent(fragment.activity, ScanQRCodeActivity.class);
		fragment.startActivity(intent);
	}

}
