package com.zendatec.jingyinghui.widget;

import android.widget.TimePicker;

/**
 * Stores the time picked in the owner dialog.
 */
final class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    
    /** The owner. */
    private DateTimePickerDialog owner;

    /**
     * Instantiates a new time changed listener.
     *
     * @param owner the owner
     */
    TimeChangedListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.widget.TimePicker.OnTimeChangedListener#onTimeChanged(android.widget.TimePicker, int, int)
     */
    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // The hour is 0..23 because the picker is set to 24-hour view.
        owner.hour = hourOfDay;
        owner.minute = minute;
    }
}
