/*
 * Callback that receives a VoucherEntity with an integer type and price.
 */
package com.zendatec.jingyinghui.callbacks;

import com.zendatec.jingyinghui.entities.VoucherEntity;

public interface VoucherRangeListener {

	public void onVoucherRange(VoucherEntity info, int type, int price);
	
}
