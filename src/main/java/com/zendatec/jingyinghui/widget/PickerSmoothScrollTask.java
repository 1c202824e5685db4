/*
 * Moves every picker item toward a target in single steps. The sign of direction chooses the way
 * and its magnitude sets the step count. After each shift it sends code 1 to the picker's handler
 * for a redraw and sleeps 2 ms, so it blocks its thread for the whole run.
 */
package com.zendatec.jingyinghui.widget;

import android.os.Message;

final class PickerSmoothScrollTask implements Runnable {
	private ScrollerNumberPicker picker;
	private final int direction;
	
	PickerSmoothScrollTask(ScrollerNumberPicker picker, int direction) {
		this.picker = picker;
		this.direction = direction;
	}
	
	@Override
	public final void run() { 
        // Splits direction into a step count and a unit offset; a direction of -3 gives a count of
        // 3 and an offset of -1.
        int realTimes = (this.direction > 0) ? this.direction : -this.direction;
        int offset = (this.direction > 0) ? 1 : -1;
        
        // 实际滚动次数
        realTimes -= 1;
        // With direction 3 the count is 2 after the decrement, so this loop shifts every item
        // twice.
        for (; realTimes > 0; --realTimes) { 
            // 逐个滚动到目标位置
        	for (ScrollerNumberPicker.PickerItem v : picker.items) {
            	v.shift(offset * 1);
            }
        	
        	// A fresh Message is made each time, since one already sent belongs to the queue until
        	// it has been handled.
        	Message msg = new Message();
    		msg.what = 1;
            picker.handler.sendMessage(msg);  
            
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 最后一步
        for (ScrollerNumberPicker.PickerItem v : picker.items) {
        	v.shift(offset * realTimes);
        }
        
        Message msg = new Message();
		msg.what = 1;
        picker.handler.sendMessage(msg);
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for (ScrollerNumberPicker.PickerItem v : picker.items) {
        	if (v.isCentered()) {
        		break;
			}
        }
    }
}
