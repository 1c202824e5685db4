package com.zendatec.jingyinghui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose layout pass can be blocked
 */
public class BlockingListView extends ListView {
	/**
	 * While this is true, layoutChildren is skipped. The caller must set it back to false to get
	 * layout again.
	 */
	private boolean layoutBlocked;
	
	public BlockingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Change whether the layout is blocked
	 * @param state If true, layout changes will be blocked. If false, layout changes will be allowed.
	 */
	public final void setLayoutBlocked(boolean state) {
		layoutBlocked = state;
	}
	
	@Override
	protected void layoutChildren() {
		//don't layout this list if blocked
		if(!layoutBlocked) {
			// Only an unblocked list lays out its children.
			super.layoutChildren();
		}
	}
}
