/*
 * Pages the emoji set for a ViewPager, 21 emoji per page. Each page inflates a grid, fills an
 * EmojiGridAdapter with that page's slice of an EmojiHelper, and attaches an
 * EmojiItemClickListener. That listener reports taps through the shared listener field. The
 * inflated page view is both the page content and the key object that ViewPager passes back.
 */
package com.zendatec.jingyinghui.adapter.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.emoji.StateCallback;
import com.zendatec.jingyinghui.widget.MyGridView;

public class EmojiAdapter extends PagerAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Package-visible so EmojiItemClickListener can call onStart and onEnd on it.
     */
    StateCallback listener;

    public EmojiAdapter(Context context,  StateCallback listener) {
    	this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division of the emoji count by 21. Example: 50 emoji give (49+21)/21 = 3 pages,
        // and 0 emoji give 0.
        return ((new EmojiHelper((byte) 0).getEmojiCount() - 1) + 21) / 21;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
    	
        int beginIndex;
        int len;
        
        EmojiHelper emojiHelper = new EmojiHelper((byte) 0);
        int emojiCount = emojiHelper.getEmojiCount();
        ViewPager v = (ViewPager) view;
        int perScreenCount = 21;
        // Example with 50 emoji on page 2: len = min(63, 50) = 50, so the array holds 50-42 = 8
        // items, indices 42 to 49.
        len = Math.min((position + 1) * perScreenCount, emojiCount);
        EmojiHelper[] items = new EmojiHelper[len - position * perScreenCount];
        
        if (emojiCount > position * perScreenCount) {
            beginIndex = position * perScreenCount;
            int emojiIndex = 0;
            for (int jj = beginIndex; jj < len; ++jj) {
                items[emojiIndex++] = emojiHelper.getEmojiByIndex(jj);
            }
        }
        
        View ret = this.inflater.inflate(R.layout.ly_emoji_grid, null);
        MyGridView grid = (MyGridView) ret.findViewById(R.id.grid);
        grid.setAdapter(new EmojiGridAdapter(context,items));

        // The page must be added to the ViewPager container here, because destroyItem later
        // removes the same view object.
        v.addView(ret);
        grid.setOnItemClickListener(new EmojiItemClickListener(this));
        
        return ret;
        
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        ViewPager v = (ViewPager) view;

        // The key returned by instantiateItem is the page view, so it can be removed directly.
        v.removeView((View) object);
    }
}
