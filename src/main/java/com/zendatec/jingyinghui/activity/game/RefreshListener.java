/*
 * Retry handler for the loading view's error state; it repeats LottoActivity.loadProduct.
 */
package com.zendatec.jingyinghui.activity.game;

final class RefreshListener implements com.alvotor.callback.RefreshListener{
	
	private LottoActivity activity;
	
	RefreshListener(LottoActivity a){
		this.activity = a;
	}
	
	@Override
	public final void OnClickRefresh() {
		this.activity.loadProduct();
	}
}
