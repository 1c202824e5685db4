/*
 * Callback that reports a selected index, as the choice dialog does for ChoiceSelectListener.
 */
package com.zendatec.jingyinghui.callbacks;

public interface IndexSelectListener {

	public void onIndexSelected(int index);
	
}
