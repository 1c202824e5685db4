/*
 * Expandable list that registers itself as its own scroll and group-click listener and drives
 * expand and collapse from the adapter's group state rather than the default toggle. setAdapter
 * keeps the adapter cast to com.alvotor.ui.GroupListAdapter, so onGroupClick can read
 * getGroupState. The touch, measure and draw overrides only delegate to the superclass.
 */
package com.selrelio.client.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class JyhListView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener{
    private com.alvotor.ui.GroupListAdapter adapter;
	
    public JyhListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both constructors register the listeners; a later external setOnGroupClickListener call
        // would replace this class's expand and collapse handling.
        initListeners();
    }
    
	public JyhListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}
	
    private void initListeners() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
	}
    
    /**
     * The adapter must be a com.alvotor.ui.GroupListAdapter, or this cast throws
     * ClassCastException.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be set before the first group click, because onGroupClick reads it
        // without a null check.
        this.adapter = (com.alvotor.ui.GroupListAdapter) adapter;
    }
 
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    	// State 0 expands the clicked group and scrolls it into view, state 1 collapses it, and
    	// any other value leaves it unchanged.
    	if (adapter.getGroupState() == 0){
            parent.expandGroup(groupPosition);
            parent.setSelectedGroup(groupPosition);
    	}else if (adapter.getGroupState() == 1){
    		parent.collapseGroup(groupPosition);
    	}
    	// Returning true marks the click as handled, so the built-in toggle never runs on top of
    	// the state-based choice.
    	return true;
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    /**
     * 当前页面布置完成
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int firstPosition = getFirstVisiblePosition();
        // getExpandableListPosition turns the flat row index into a packed value holding the group
        // and child positions.
        long packedPosition = getExpandableListPosition(firstPosition);
        ExpandableListView.getPackedPositionGroup(packedPosition);
        ExpandableListView.getPackedPositionChild(packedPosition);
    }
 
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
 
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Same packed position lookup as in onLayout, this time for the first row visible after a
		// scroll.
		long packedPosition = getExpandableListPosition(firstVisibleItem);
		ExpandableListView.getPackedPositionGroup(packedPosition);
		ExpandableListView.getPackedPositionChild(packedPosition);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
