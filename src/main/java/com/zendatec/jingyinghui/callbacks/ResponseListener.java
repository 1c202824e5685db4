package com.zendatec.jingyinghui.callbacks;

/**
 * Response callback
 * 
 */
public interface ResponseListener {

	/**
	 * On success, invoke this method.
	 */
	public void onSuccess(String response);
	
	/**
	 * Called with a message when the request does not succeed.
	 */
	public void onFailure(String message);
	
}
