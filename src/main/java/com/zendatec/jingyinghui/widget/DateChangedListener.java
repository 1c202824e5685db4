package com.zendatec.jingyinghui.widget;

import android.widget.DatePicker;

/**
 * Stores the date picked in the owner dialog.
 */
final class DateChangedListener implements DatePicker.OnDateChangedListener {
    
    /** The owner. */
    private DateTimePickerDialog owner;

    /**
     * Instantiates a new date changed listener.
     *
     * @param owner the owner
     */
    DateChangedListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.widget.DatePicker.OnDateChangedListener#onDateChanged(android.widget.DatePicker, int, int, int)
     */
    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // Android months start at 0, so monthOfYear is stored as 0..11 and the +1 is added only
        // when the value is confirmed.
        owner.year = year;
        owner.month = monthOfYear;
        owner.day = dayOfMonth;
    }
}
