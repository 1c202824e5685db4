/*
 * Receives start and end notifications, each passing the EmojiHelper involved.
 */
package com.zendatec.jingyinghui.emoji;

public interface StateCallback {

	public void onStart(EmojiHelper emojiHelper);
	
	public void onEnd(EmojiHelper emojiHelper);
}
