/*
 * Animation listener whose three callbacks do nothing; showEmojiPanel attaches it to the emoji
 * panel's height animation.
 */
package com.zendatec.jingyinghui.reply;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	
}
