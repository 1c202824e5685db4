/*
 * Turns the owner dialog's picked values into zero-padded strings, passes them to its callback and
 * then dismisses the dialog. Mode 0 sends the date with empty hour and minute strings, and any
 * other mode sends all five values.
 */
package com.zendatec.jingyinghui.widget;

import android.os.Build;
import android.view.View;

import java.util.Calendar;

/**
 * Passes the picked date and time to the callback and dismisses the dialog.
 */
final class ConfirmClickListener implements View.OnClickListener {
    
    /** The owner. */
    private DateTimePickerDialog owner;

    /**
     * Instantiates a new confirm click listener.
     *
     * @param owner the owner
     */
    ConfirmClickListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {

        if (owner.mode == 0) {
            // Calendar months are zero-based, so month + 1 is sent, and "%02d" pads single digits:
            // month 0 becomes "01" and day 7 becomes "07".
            owner.callback.onDataReady(String.format("%02d", owner.year),
                    String.format("%02d", owner.month + 1),
                    String.format("%02d", owner.day), "", "");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On these versions the day picker shifts the shared calendar, so the date is read
                // back from it rather than from the date picker's fields.
                owner.year = owner.calendar.get(Calendar.YEAR);
                owner.month = owner.calendar.get(Calendar.MONTH);
                owner.day = owner.calendar.get(Calendar.DAY_OF_MONTH);
            }
            owner.callback.onDataReady(String.format("%02d", owner.year),
                    String.format("%02d", owner.month + 1),
                    String.format("%02d", owner.day),
                    String.format("%02d", owner.hour),
                    String.format("%02d", owner.minute));
        }
        if (owner.dialog != null)
            owner.dialog.dismiss();
    }
}
