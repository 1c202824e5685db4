/*
 * Callback that receives one VoucherEntity through onVoucher.
 */
package com.zendatec.jingyinghui.callbacks;

import com.zendatec.jingyinghui.entities.VoucherEntity;

public interface VoucherListener {

	public void onVoucher(VoucherEntity info);
	
}
