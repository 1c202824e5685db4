package com.zendatec.jingyinghui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zendatec.jingyinghui.R;

/**
 * Speaker icon of a voice message or voice comment. startPlaying runs the wave animation while
 * the voice plays; setRecordState stops it and shows the still icon.
 * style 0 is the chat/square bubble, style 1 the feed comment; received is false only for the
 * user's own chat voice messages, whose bubble faces the other way.
 */
public class PlayRecordView extends ImageView {

	public PlayRecordView(Context context) {
		super(context);
		setImageResource(R.drawable.ic_receive_record);
	}

	public PlayRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A drawable set in XML is kept; the default icon is used only when there is none.
		if (getDrawable() == null) {
			setImageResource(R.drawable.ic_receive_record);
		}
	}

	public PlayRecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (getDrawable() == null) {
			setImageResource(R.drawable.ic_receive_record);
		}
	}

	/**
	 * Starts the playing animation.
	 */
	public final void startPlaying(int style, boolean received) {
		// Stops the current animation before setImageResource replaces the drawable.
		stopAnimation();
		int res;
		if (style == 1) {
			res = R.drawable.ic_receive_record_animation1;
		} else if (received) {
			res = R.drawable.ic_receive_record_animation;
		} else {
			res = R.drawable.ic_send_record_animation;
		}
		setImageResource(res);
		Drawable drawable = getDrawable();
		// The animation starts only if the resource is an animation list; any other drawable just
		// shows as a still image.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	/**
	 * Stops any animation and shows the idle icon.
	 */
	public final void setRecordState(int style, boolean received) {
		stopAnimation();
		if (style == 1) {
			// Style 1 ignores received and always uses the same idle drawable.
			setImageResource(R.drawable.ic_received_record_animation22);
		} else if (received) {
			setImageResource(R.drawable.ic_receive_record);
		} else {
			setImageResource(R.drawable.ic_send_record);
		}
	}

	private void stopAnimation() {
		Drawable drawable = getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
	}
}
