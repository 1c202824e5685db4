/*
 * Receives a CoverResources value through its single onData method.
 */
package com.zendatec.jingyinghui.emoji;

public interface DataCallback {

	public void onData(CoverResources coverResources);
}
