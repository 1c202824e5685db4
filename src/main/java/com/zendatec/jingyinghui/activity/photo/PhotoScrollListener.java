/*
 * Switches the grid adapter's mask flag with the scroll state: off while a finger drags, on during
 * a fling, and off again at rest. At rest, the visible cells also reload their images from cache.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.view.View;
import android.widget.AbsListView;

final class PhotoScrollListener implements AbsListView.OnScrollListener {
    
    private PhotoActivity context;

    PhotoScrollListener(PhotoActivity context) {
        this.context = context;
    }
    
    /**
     * Nothing is done per scroll frame; only state changes matter.
     */
    @Override
    public final void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            if (context.gridAdapter != null) {
                context.gridAdapter.setMaskEnabled(false);
            }
            
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            if (context.gridAdapter != null) {
                context.gridAdapter.setMaskEnabled(true);
            }

            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            if (context.gridAdapter != null) {
                context.gridAdapter.setMaskEnabled(false);
            }
            
            // Reload the images of the cells that are visible now
            int startP = context.photoGrid.getFirstVisiblePosition();
            int endP = context.photoGrid.getLastVisiblePosition();
            
            for (int i = startP; i <= endP; i++) {
                // Children are indexed from the first visible position, so with positions 12 to 20
                // visible, children 0 to 8 are visited. The type check skips any child that is not
                // a photo cell.
                View realImageView = context.photoGrid.getChildAt(i -startP);
                if (realImageView != null && realImageView instanceof PhotoGridItem) {
                    PhotoGridItem photoItem = (PhotoGridItem) realImageView;
                    // Images that are not visible are not reloaded.
                    if (photoItem.photoImage.getVisibility() == View.VISIBLE) {
                        photoItem.photoImage.reloadFromCache();
                    }
                }
            }
            break;
        default:
            break;
        }

    }
}
