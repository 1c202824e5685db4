/*
 * Pages the GIF covers of one gifType for a ViewPager, 8 per page. Each page inflates a grid,
 * fills a GifGridAdapter with that page's slice of a CoverResources built for the same type, and
 * attaches a GifItemClickListener. That listener reports taps through the shared listener field.
 * The inflated view serves as both page content and page key.
 */
package com.zendatec.jingyinghui.adapter.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.emoji.CoverResources;
import com.zendatec.jingyinghui.emoji.DataCallback;
import com.zendatec.jingyinghui.widget.MyGridView;

public class GifAdapter extends PagerAdapter {

    private LayoutInflater inflater;

    private Context context;
    /**
     * Passed to every CoverResources created here, so getCount and instantiateItem read the same
     * set.
     */
    private int gifType;

    /**
     * Package-visible so GifItemClickListener can call onData.
     */
    DataCallback listener;

    public GifAdapter(Context context, int gifType, DataCallback listener) {
    	this.context = context;
    	this.gifType = gifType;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division by 8. Example: 20 GIFs give (19+8)/8 = 3 pages.
        return ((new CoverResources(gifType).size() - 1) + 8) / 8;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) { // GIF表情的显示
    	
        int beginIndex;
        int len;
        
        CoverResources gifHelper = new CoverResources(gifType);
        int gifCount = gifHelper.size();
        ViewPager v = (ViewPager) view;
        int perScreenCount = 8;
        // Example with 20 GIFs on page 2: len = min(24, 20) = 20, so the array holds 4 items,
        // indices 16 to 19.
        len = Math.min((position + 1) * perScreenCount, gifCount);
        CoverResources[] items = new CoverResources[len - position * perScreenCount];
        
        if (gifCount > position * perScreenCount) {
            beginIndex = position * perScreenCount;
            int jj;
            int gifIndex = 0;
            for (jj = beginIndex; jj < len; ++jj) {
                items[gifIndex++] = gifHelper.getItem(jj);
            }
        }
        
        View ret = this.inflater.inflate(R.layout.ly_gif_grid, null);
        MyGridView grid = (MyGridView) ret.findViewById(R.id.gif_grid);
        grid.setAdapter(new GifGridAdapter(context,items));

        // Adding the page here pairs with the removeView in destroyItem.
        v.addView(ret);
        grid.setOnItemClickListener(new GifItemClickListener(this));
        
        return ret;
        
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        ViewPager v = (ViewPager) view;

        v.removeView((View) object);
    }
 
}
