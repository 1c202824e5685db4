/*
 * Callback that marks the start of a chat-detail load, then its completion with the chat id and
 * result.
 */
package com.zendatec.jingyinghui.callbacks;

import com.zendatec.jingyinghui.request.ChatDetailRequest;

public interface LoadListener {

	public void onStart();
	
	public void onComplete(String chatId, ChatDetailRequest.ChatDetailResult info);
	
}
