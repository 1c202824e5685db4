package com.zendatec.jingyinghui.widget;

import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Moves the owner's calendar by the picked day difference and refreshes the day labels.
 */
final class NumberValueChangeListener implements NumberPicker.OnValueChangeListener {    
    
    /** The owner. */
    private DateTimePickerDialog owner;

    /**
     * Instantiates a new number value change listener.
     *
     * @param owner the owner
     */
    NumberValueChangeListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

	@Override
	public final void onValueChange(NumberPicker picker, int oldVal,
			int newVal) {
		// The change is the difference of values, so scrolling from 3 to 4 moves the calendar one
		// day later.
		int diffInDays = newVal - oldVal;
        owner.calendar.add(Calendar.DATE, diffInDays);
        // The labels are rebuilt around the new date and the picker goes back to the centre at 3,
        // so each change starts again from there.
        owner.updateDayLabels();		
	}
}
