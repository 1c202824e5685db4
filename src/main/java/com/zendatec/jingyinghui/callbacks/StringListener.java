/*
 * Callback that returns a single string result.
 */
package com.zendatec.jingyinghui.callbacks;

public interface StringListener {

	public void onResult(String value);
	
}
