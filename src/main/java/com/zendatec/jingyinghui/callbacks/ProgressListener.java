/*
 * Callback that reports progress as current and total amounts, both long.
 */
package com.zendatec.jingyinghui.callbacks;

public interface ProgressListener {

	public void onProgress(long current, long total);
	
}
