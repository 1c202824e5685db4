/*
 * Callback that takes either a status, message and JSON result, or a message alone.
 */
package com.zendatec.jingyinghui.callbacks;

/**
 * Result listener callback
 * 
 */
public interface ResultListener {

	public void onResultDetail(int status, String message, String json);
	
	public void onMessage(String message);
	
}
