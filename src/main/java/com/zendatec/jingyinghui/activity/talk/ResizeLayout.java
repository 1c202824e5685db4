/*
 * A RelativeLayout that reports its own resizes to a MessageListActivity through ResizeListener.
 * When its height shrinks, it records the shrink as the keyboard height, at least 240dp, and
 * applies it. After every resize that has a previous nonzero size, it scrolls the chat to the
 * bottom.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zendatec.jingyinghui.common.AppUtils;

public class ResizeLayout extends RelativeLayout {

	private ResizeListener listener;

	public static final class ResizeListener {
		final MessageListActivity activity;

		ResizeListener(MessageListActivity activity) {
			this.activity = activity;
		}
	}

	public final void setResizeListener(ResizeListener listener) {
		this.listener = listener;
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (listener != null) {
			ResizeListener resizeListener = this.listener;
			// The first layout reports an old size of 0, so nothing happens until there is a real
			// earlier size to compare against.
			if (oldw != 0 && oldh != 0) {
				// The layout shrank, so the soft keyboard was shown
				if (h < oldh) {
					// For example, shrinking from 1800 px to 1100 px gives 700. If 240dp is 720 px
					// on the device, the next step raises it to 720.
					resizeListener.activity.keyboardHeight = oldh - h;

					// Keep the keyboard height at least 240dp
					resizeListener.activity.keyboardHeight = Math.max(
							AppUtils.dipToPixelsRounded(resizeListener.activity, 240.0F),
							resizeListener.activity.keyboardHeight);
					resizeListener.activity.applyKeyboardHeight();
				}
				// This runs on every resize, including when the layout grows back after the
				// keyboard closes.
				this.listener.activity.scrollToBottom();
			}
		}
	}
}
