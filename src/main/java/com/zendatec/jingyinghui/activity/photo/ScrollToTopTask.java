/*
 * Scrolls the picker grid back to its first cell; posted after an album change.
 */
package com.zendatec.jingyinghui.activity.photo;

final class ScrollToTopTask implements Runnable {
	private PhotoActivity context;
	
	ScrollToTopTask(PhotoActivity context){
		this.context = context;
	}
	
	@Override
	public final void run(){
		context.photoGrid.setSelection(0);
	}
}
