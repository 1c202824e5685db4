/*
 * Grid adapter for one page of emoji. It shows each EmojiHelper's image resource in a recycled
 * single-icon cell. Item ids are simply positions. Its count is the length of the array it is
 * given, so a short last page shows fewer cells.
 */
package com.zendatec.jingyinghui.adapter.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.emoji.EmojiHelper;

public final class EmojiGridAdapter extends BaseAdapter {

    private EmojiHelper [] items;

    private LayoutInflater inflater;

    public EmojiGridAdapter(Context context, EmojiHelper [] items) {
    	this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        ViewHolder holder;

        // A new cell is inflated only when there is no view to recycle. The holder is stored in
        // the tag so later calls skip findViewById.
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.ly_emoji_single, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each call, recycled or not, resets the image from resId, so no stale icon remains.
        holder.icon.setImageResource(items[position].resId);
        return convertView;
    }

    final class ViewHolder {
        ImageView icon;
    }

    /**
     * A typed form of getItem, used by EmojiItemClickListener.
     */
    public final EmojiHelper getItemAt(int position) {
		return items[position];
	}
}
