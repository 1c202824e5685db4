package com.zendatec.jingyinghui.widget;

final class PickerScrollTask implements Runnable {
	private ScrollerNumberPicker picker;
	private final int direction;
	
	PickerScrollTask(ScrollerNumberPicker picker, int direction) {
		this.picker = picker;
		this.direction = direction;
	}
	
	@Override
	public final void run() { 
        int i;
        // Steps 10px every 5ms, up to five item heights. The sleep means this must not run on the
        // UI thread.
        for (i = 0; i < picker.itemHeight * 5; i += 10) { 
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            picker.setItemsScrollOffset((this.direction > 0) ? i : -i);
        }
        // After the loop, i is 10 past the last step taken. For example, with itemHeight 40 the
        // loop ends at i=200 and the final move is 190.
        picker.scrollWithFling((this.direction > 0) ? (i - 10) : -(i - 10));
        picker.snapToNearest();
    }
}
