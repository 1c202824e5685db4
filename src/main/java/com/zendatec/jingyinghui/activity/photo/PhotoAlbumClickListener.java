/*
 * Forwards a click on one album entry to the adapter's albumSelectListener, passing the album
 * bound at construction; while that listener is null the click does nothing.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.view.View;

/**
 * 
 * 获取相册图片时，ALBUM  CLICK
 * 
 *
 */
final class PhotoAlbumClickListener implements View.OnClickListener {
	
	private final PhotoAibum album;
	
	private AlbumAdapter picker;
 
    PhotoAlbumClickListener(final AlbumAdapter picker,final PhotoAibum aibum) {
        this.picker = picker;
        this.album = aibum;
    }

    @Override
    public final void onClick(View v) {
       
    	if (picker.albumSelectListener != null) {
        	
    		picker.albumSelectListener.onAlbumSelected(album);
        
    	}
    }
}
