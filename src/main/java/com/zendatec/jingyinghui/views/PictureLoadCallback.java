/*
 * Carries out the choice made in an image's options menu for one image source. Index 0 forwards
 * the image and index 1 saves a decoded copy through the activity; any other index does nothing.
 */
package com.zendatec.jingyinghui.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvotor.cache.DiskCacheManager;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class PictureLoadCallback implements IndexSelectListener {
	private PictureShowActivity activity;
	private final String source;
	
	PictureLoadCallback(PictureShowActivity activity, String source) {
		this.activity = activity;
		this.source = source;
	}
	
	@Override
    public final void onIndexSelected(int selectIndex) {
    	if (selectIndex == 0) {
    		activity.forwardImage(source);
    	}
    	else if (selectIndex == 1) {
    		String path = source;
    		// A source whose first four characters are "http" in any case is remote, so it is
    		// mapped to the path of its copy in the disk cache before decoding.
    		if (source.substring(0, 4).equalsIgnoreCase("http")) {
    			path = DiskCacheManager.getInstance().getFilePath(source);
    		}
    		// decodeFile yields null when the file is absent or not an image, and then nothing is
    		// saved.
    		Bitmap bitmap = BitmapFactory.decodeFile(path);
    		if (bitmap != null) {
        		activity.saveBitmap(bitmap);
        		// The bitmap is recycled as soon as saveBitmap returns, so saveBitmap must not
        		// keep using it afterwards.
        		if (!bitmap.isRecycled()) {
        			bitmap.recycle();
        		}
        	}
    	}
	}
}
