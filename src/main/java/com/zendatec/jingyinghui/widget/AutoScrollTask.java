/*
 * Advances a banner's pager by one page, wrapping from the last page back to 0, and sends the
 * target index as the message code to the banner's handler.
 */
package com.zendatec.jingyinghui.widget;

final class AutoScrollTask implements Runnable {
	private RotaryPhotoBanner host;
	
	AutoScrollTask(RotaryPhotoBanner host) {
		this.host = host;
	}
	
	@Override
	public final void run() {
		int index = host.viewPager.getCurrentItem() + 1;
		index = (index >= host.adapter.getCount()) ? 0 : index;
		host.autoScrollHandler.sendEmptyMessage(index);
	}
}
