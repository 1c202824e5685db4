/*
 * Shows a list of photo albums as rows, each with a micro thumbnail, a "name ( count )" label and
 * the count. The adapter reads from a list it does not copy, so setAlbums must be called when that
 * list is replaced. Each getView call either inflates a new row and stores its child views in an
 * AlbumViewHolder tag, or reuses the tagged holder of a recycled row. On every bind, a click
 * listener built from this adapter and the bound album is attached to the row.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

import java.util.List;

public final class AlbumAdapter extends BaseAdapter {
  

    private LayoutInflater inflater;
    private Context context;
    private List<PhotoAibum> albums;
    /**
     * Holder of the row being bound. It is overwritten on every getView call, so it only means
     * something inside that call.
     */
    private AlbumViewHolder holder;

    /**
     * Package-visible so other classes in this package can read the listener set through
     * setOnAlbumSelectListener. It stays null until that setter is called.
     */
    OnAlbumSelectListener albumSelectListener;

    public AlbumAdapter(List<PhotoAibum> albums, Context context) {
        this.albums = albums;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public final int getCount() {
        return albums.size();
    }
    @Override
    public final Object getItem(int position) {
        return albums.get(position);
    }
    public final void setAlbums(List<PhotoAibum> albums) {
        this.albums = albums;
        // Redraws the list so the visible rows rebind against the new list.
        this.notifyDataSetChanged();
    }
    @Override
    public final long getItemId(int position) {
        return position;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        
        // Rows are inflated once and then recycled. The tag keeps the looked-up child views, so a
        // reused row skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pl_gl_group_item, null);
            holder = new AlbumViewHolder();
            
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.group_thumb);
            holder.nameText = (TextView) convertView.findViewById(R.id.group_name);
            holder.countText = (TextView) convertView.findViewById(R.id.group_empty);
            convertView.setTag(holder);
            
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        
        final PhotoAibum album;
        
        
        
        album = albums.get(position);
        
            // Fetches the MediaStore micro thumbnail for the album's image id on the UI thread,
            // once for every bind. A null bitmap leaves the image view empty.
            Bitmap tmpBitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), 
                    album.getThumbnailId(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
            
            holder.thumbnail.setImageBitmap(tmpBitmap);

            // An album named Camera with count "12" shows "Camera ( 12 )".
            holder.nameText.setText(album.getName() + " ( " + album.getCount() + " )");
            
            holder.countText.setText(album.getCount());

            
        
        
        // A new listener is attached on each bind, so a recycled row reports the album it shows
        // now rather than the one it showed before.
        convertView.setOnClickListener(new PhotoAlbumClickListener(this,album));
        return convertView;
    }

    public final void setOnAlbumSelectListener(OnAlbumSelectListener groupSelectListener) {
        this.albumSelectListener = groupSelectListener;
    }

    public interface OnAlbumSelectListener {
        void onAlbumSelected(PhotoAibum group);
    }

    static final class AlbumViewHolder{


        ImageView thumbnail;
        TextView nameText;
        TextView countText;
    }
}
