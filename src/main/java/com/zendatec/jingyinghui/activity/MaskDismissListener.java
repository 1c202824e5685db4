/*
 * Frees the image's bitmaps when the view is clicked; dismissal does nothing.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

import com.alvotor.callback.ViewCallback;
import com.alvotor.ui.MaskImageView;

final class MaskDismissListener implements ViewCallback {
	private final MaskImageView imageView;

	MaskDismissListener(MaskImageView view) {
		this.imageView = view;
	}

	@Override
	public final void onDismiss() {
		
	}

	@Override
	public final void onViewClick(View view) {
		this.imageView.releaseBitmaps(true);
	}
}
