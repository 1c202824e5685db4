/*
 * Adapts a list of AMap PoiItem results to list rows that show each item's title, for the result
 * list in SearchAddressResultActivity. Rows are recycled through a holder kept in each view's tag.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zendatec.jingyinghui.R;

import java.util.List;

public final class PoiAdapter extends BaseAdapter {
    private Context context;
    private List<PoiItem> poiItems;

    /**
     * Caches the title view so a recycled row skips findViewById.
     */
    public final class PoiViewHolder {
        TextView title;
    }

    public PoiAdapter(Context context, List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return poiItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        PoiViewHolder holder;
        if (convertView == null) {
            holder = new PoiViewHolder();
            // Inflated with no parent, so the row gets its layout parameters from the list when
            // added.
            convertView = View.inflate(context, R.layout.item_poi, null);
            holder.title = (TextView) convertView.findViewById(R.id.poi_title);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in its tag when it was created.
            holder = (PoiViewHolder) convertView.getTag();
        }

        PoiItem item = poiItems.get(position);
        holder.title.setText(item.getTitle());
        return convertView;
    }
}
