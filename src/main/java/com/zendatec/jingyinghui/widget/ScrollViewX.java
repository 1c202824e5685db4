/*
 * ScrollView whose attribute-taking constructors create a ScrollStateChecker task, kept in
 * updateTask, and install a ScrollTouchListener, both given this view. onScrollChanged only defers
 * to ScrollView, and there is no constructor that takes only a Context.
 */
package com.zendatec.jingyinghui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewX extends ScrollView {
    int scrollOffset;
    Runnable updateTask;

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public ScrollViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        updateTask = new ScrollStateChecker(this);
        setOnTouchListener(new ScrollTouchListener(this));
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
    }
}
