/*
 * Callback that reports a picked item's text together with its integer value.
 */
package com.zendatec.jingyinghui.callbacks;

public interface StringIntListener {

	public void onItemSelected(String text, int value);
	
}
