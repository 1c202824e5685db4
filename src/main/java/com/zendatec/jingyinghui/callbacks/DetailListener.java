/*
 * Callback that receives an ExtendedInfo once its detail has loaded.
 */
package com.zendatec.jingyinghui.callbacks;

import com.zendatec.jingyinghui.entities.ExtendedInfo;

public interface DetailListener {

	public void onDetailLoaded(ExtendedInfo detail);
	
}
