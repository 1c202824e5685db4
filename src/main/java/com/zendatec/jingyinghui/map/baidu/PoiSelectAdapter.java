/*
 * Adapts SelectablePoi entries to list rows showing the title, the snippet and a check icon that
 * is visible only for selected entries. It keeps the reference to the caller's list, so selected
 * flags flipped elsewhere show up once notifyDataSetChanged redraws the rows. Row views are
 * recycled through a holder stored in the view tag.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

import java.util.ArrayList;

/**
 * 选择 poiItem 的适配器
 */
public final class PoiSelectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SelectablePoi> items;

    /**
     * Caches the three child views of a row so recycling skips findViewById.
     */
    public final class PoiSelectViewHolder {
        TextView title;
        TextView snippet;
        ImageView checkIcon;
    }

    public PoiSelectAdapter(Context context, ArrayList<SelectablePoi> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        PoiSelectViewHolder holder;
        if (convertView == null) {
            holder = new PoiSelectViewHolder();
            // Each row is inflated with no parent and gets its layout parameters from the list.
            convertView = View.inflate(context, R.layout.item_select_poi, null);
            holder.title = (TextView) convertView.findViewById(R.id.poi_select_title);
            holder.snippet = (TextView) convertView
                    .findViewById(R.id.address);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
            convertView.setTag(holder);
        } else {
            holder = (PoiSelectViewHolder) convertView.getTag();
        }

        SelectablePoi item = items.get(position);
        holder.title.setText(item.poiItem.getTitle());
        holder.snippet.setText(item.poiItem.getSnippet());
        // Visibility is set in both branches because a recycled row keeps the last state; setting
        // only VISIBLE would leave stale check marks on unselected rows.
        if(item.selected){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        else{
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
