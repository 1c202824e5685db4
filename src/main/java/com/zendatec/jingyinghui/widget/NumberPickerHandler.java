/*
 * Redraws the number picker when a message with code 1 arrives, and ignores other codes. The
 * smooth-scroll task sends code 1 here rather than invalidating the view itself.
 */
package com.zendatec.jingyinghui.widget;

import android.os.Handler;
import android.os.Message;

final class NumberPickerHandler extends Handler {
	private ScrollerNumberPicker picker;
	
	NumberPickerHandler(ScrollerNumberPicker picker) {
		super();
		this.picker = picker;
	}
	
	@Override
	public final void handleMessage(Message msg) { 
        super.handleMessage(msg);

        switch(msg.what) {
        case 1:
            picker.invalidate();
            break;
        }
    }
}
