/*
 * Adapter that renders the share targets as icon-and-label grid cells, backed directly by the list
 * it is given rather than a copy. getView reuses recycled cells through a ViewHolder stored as the
 * view tag. It resolves each item's icon by looking up iconName among the app's drawables every
 * time a cell is bound.
 */
package com.zendatec.jingyinghui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.zendatec.jingyinghui.R;

import java.util.ArrayList;

public final class ShareGridAdapter extends BaseListAdapter {
	/**
	 * Only holds the holder of the cell bound most recently; each getView call overwrites it.
	 */
	private ViewHolder holder;
	private Context context;
	private ArrayList<ShareItem> shareItems;
	private LayoutInflater inflater;
	
	public ShareGridAdapter(ArrayList<ShareItem> _shareItems, Context _context) {
		context = _context;
		shareItems = _shareItems;
		inflater = LayoutInflater.from(_context);
	}
	
	@Override
	public final int getCount() {
		return shareItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return shareItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();  
            // Inflated without a parent, so the grid does not apply layout params declared on the
            // item layout's root.
            convertView = inflater.inflate(R.layout.share_grid_view_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.share_icon);
            holder.label = (TextView) convertView.findViewById(R.id.share_type);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShareItem item = shareItems.get(position);
		if (item != null) {
			// The lookup runs on each bind. An iconName with no matching drawable yields id 0, so
			// every item must name an existing drawable in this package.
			int picResId = context.getResources().getIdentifier(item.iconName, "drawable", "com.zendatec.jingyinghui");
			holder.icon.setImageDrawable(context.getResources().getDrawable(picResId));
			holder.label.setText(item.title);
		}
		return convertView;
	}
	
	final class ViewHolder {  
        ImageView icon;  
        TextView label;  
    }
}
