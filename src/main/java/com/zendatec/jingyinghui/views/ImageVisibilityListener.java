/*
 * Reacts to a callback from a pager image view by making the image visible. Once the image shows
 * real content rather than a placeholder, it marks that page as loaded in the adapter. If that
 * page is the one on screen, it also hides the activity's loading indicator.
 */
package com.zendatec.jingyinghui.views;

import android.view.View;

import com.alvotor.callback.ViewCallback;
import com.alvotor.ui.TouchImageView;

final class ImageVisibilityListener implements ViewCallback {
	private PictureShowActivity.PictureAdapter holder;
	
	ImageVisibilityListener(PictureShowActivity.PictureAdapter holder) {
		this.holder = holder;
	}
	
	@Override
    public final void onViewClick(View view) {
    	if (view == null) {
    		return;
    	}
    	
    	if (view.getTag() == null) {
    		return;
    	}
    	
    	// The tag carries the page index as an Integer; views with no tag have already returned
    	// above.
    	int index = (Integer) view.getTag();
    	if (view instanceof TouchImageView) {
    		TouchImageView imageView = (TouchImageView)view;
    		imageView.setVisibility(View.VISIBLE);
    		if (!imageView.showingPlaceholder) {
	    		holder.imageSelected.set(index, Boolean.valueOf(true));
	    		if (holder.activity.currentIndex == index) {
	    			holder.activity.loadingView.setVisibility(View.GONE);
	    		}
    		}
    	}
	}
	@Override
	public void onDismiss() {
	}
}
