/*
 * Binds the photos of one album to grid cells, each a PhotoGridItem whose check icon mirrors the
 * photo's selected flag. getView reuses cells, stores the cell being bound in gridItem, and
 * attaches fresh listeners. Image taps go to onPhotoPreview and check taps to onPhotoSelected of
 * the registered listener. setAlbum swaps the album and redraws the grid.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alvotor.adapter.BaseListAdapter;

public final class PhotoGridAdapter extends BaseListAdapter {
    private Context context;
   
    private PhotoAibum album;

    OnPhotoSelectListener itemSelectListener;
    /**
     * The cell of the current getView call. The check listener built during that call reads it, so
     * it must be assigned before the listeners are created.
     */
    PhotoGridItem gridItem;

    
    @Override
    public final Object getItem(int position) {
        return album.getPhotos().get(position);
    }
    
    public PhotoGridAdapter(Context context, PhotoAibum album) {
        this.context = context;
        this.album = album;
    }
    @Override
    public final int getCount() {
        return album.getPhotos().size();
    }
    public final void setAlbum(PhotoAibum album) {
        this.album = album;
        this.notifyDataSetChanged();
    }
    @Override
    public final long getItemId(int position) {
        return position;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            gridItem = new PhotoGridItem(context);
            gridItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.FILL_PARENT));
            // Only newly created cells are registered with the base adapter, once each.
            registerImageView(gridItem.photoImage);
        }
        else 
            gridItem = (PhotoGridItem) convertView;
        
        final PhotoItem item = (PhotoItem) album.getPhotos().get(position);
        
        // A null entry leaves the cell showing whatever it held before.
        if (item== null)
            return gridItem;
        
        if (gridItem.photoImage != null) {
            // maskEnabled is the flag switched by setMaskEnabled, which the scroll listener and
            // the activity change.
            gridItem.photoImage.loadUrlRecyclableForced(item.getPath(),maskEnabled);
        }
         
        boolean select = item.isSelected();
        
        gridItem.setChecked(select);
        
        gridItem.photoImage.setOnClickListener(new PhotoItemClickListener(this,item));
        gridItem.checkIcon.setOnClickListener(new PhotoCheckListener(this,position,item));
        
        return gridItem;
    }

    public final void setOnPhotoSelectListener(OnPhotoSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnPhotoSelectListener {
        void onPhotoSelected(PhotoItem photo, PhotoGridItem photoItem);
        void onPhotoPreview(PhotoItem photo);
    }
    
}
