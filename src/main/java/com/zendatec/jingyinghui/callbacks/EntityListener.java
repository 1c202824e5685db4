/*
 * Callback that receives a single Voucher entity through onEntity.
 */
package com.zendatec.jingyinghui.callbacks;

import com.zendatec.jingyinghui.entities.Voucher;

public interface EntityListener {

	public void onEntity(Voucher entity);
	
}
