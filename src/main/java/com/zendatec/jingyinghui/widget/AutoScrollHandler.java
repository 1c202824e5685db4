package com.zendatec.jingyinghui.widget;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

/**
 * Moves the pager to the page given in the message and updates the header title.
 */
final class AutoScrollHandler extends Handler {
    /** The owner. */
    private RotaryPhotoBanner owner;

    /**
     * Instantiates a new auto scroll handler.
     *
     * @param owner the owner
     */
    AutoScrollHandler(RotaryPhotoBanner owner) {
        super();
        this.owner = owner;
    }
    
    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The upper bound allows msg.what to equal getCount(), one past the last page.
        if (msg.what >= 0 && msg.what <= owner.adapter.getCount())
            owner.viewPager.setCurrentItem(msg.what);

        if (owner.photos != null && owner.photos.size() > 0) {
            // msg.what is used as an index into photos without a bound check, so a value out of
            // range throws.
            if (!TextUtils.isEmpty(owner.photos.get(msg.what).getTitle()))
                ((TextView) owner.headerLayout.findViewById(R.id.pager_title))
                        .setText(owner.photos.get(msg.what).getTitle());
            else if (owner.dotsLayout.getChildCount() <= 0)
                owner.headerLayout.setVisibility(View.GONE);
        }
    }
}
