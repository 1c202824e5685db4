/*
 * Shows a dialog at the bottom of the screen for picking a date, or a date with a time, and
 * reports the choice through a five-string callback. show() builds the views and seeds year,
 * month, day, hour and minute from calendar. The date, time and day-picker listeners write changes
 * back into these package-visible fields, and the confirm listener reads them at click time. In
 * date-time mode on Honeycomb and later, a seven-entry day picker shifts calendar itself, and
 * updateDayLabels rebuilds its labels after each move.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.callbacks.FiveStringListener;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * The Class DateTimePickerDialog.
 */
public final class DateTimePickerDialog {
    
    /**
     * mode = 0 - DatePicker; mode = 1 - DateTimePicker.
     */
    int mode = 0;
    
    /** The inflater. */
    private LayoutInflater inflater;
    
    /** The context. */
    private Context context;
    
    /** The picker container. */
    private LinearLayout pickerContainer;
    
    /** The date picker. */
    private DatePicker datePicker;
    
    /** The time picker. */
    private TimePicker timePicker;
    
    /** The day picker. */
    private NumberPicker dayPicker;
    
    /** The year. */
    int year;
    
    /** The month. */
    int month;
    
    /** The day. */
    int day;
    
    /** The hour. */
    int hour;
    
    /** The minute. */
    int minute;
    
    /** The day change listener. */
    private NumberPicker.OnValueChangeListener dayChangeListener;
    
    /** The day labels. */
    private String[] dayLabels = new String[7];
    
    /** The dialog. */
    Dialog dialog = null;
    
    /** The callback. */
    FiveStringListener callback;
    
    /** The calendar. */
    Calendar calendar = Calendar.getInstance();

    /**
     * Instantiates a new date time picker dialog.
     *
     * @param mode the mode
     * @param context the context
     * @param dataReady the data ready
     */
    public DateTimePickerDialog(int mode, Context context, FiveStringListener dataReady) {
        // Only stores its inputs, and no views exist until show() is called. A mode other than 0
        // or 1 matches neither branch in show(), so the time picker stays visible and no day
        // picker is added.
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = dataReady;
    }

    /**
     * Show.
     */
    public final void show() {
        dialog = new Dialog(context, R.style.action_sheet_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.action_sheet_animation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Sized after show() to the full screen width and the content's height.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(R.layout.date_time_picker_view, null);
        // All five values come from the same calendar instance, which was created with this object
        // and is also the one the day picker shifts.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        timePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setIs24HourView(true);
        // The hour and minute are both set here from the fields read above.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        pickerContainer = (LinearLayout) view
                .findViewById(R.id.datetimepicker_container);
        if (mode == 1) {
            hideYearPicker(datePicker);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                dayPicker = new NumberPicker(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dayPicker.setLayoutParams(params);
                // Emptying the container first leaves only the day picker and then the time picker
                // in it.
                pickerContainer.removeAllViews();
                pickerContainer.addView(dayPicker);
                pickerContainer.addView(timePicker);

                // Seven values, 0 to 6, where updateDayLabels labels each with a date and selects
                // 3, the calendar's current day.
                dayPicker.setMinValue(0);
                dayPicker.setMaxValue(6);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dayChangeListener = new NumberValueChangeListener(this);
                }
                dayPicker.setOnValueChangedListener(dayChangeListener);
                updateDayLabels();
            }
        } else if (mode == 0) {
            timePicker.setVisibility(View.GONE);
        }

        // Seeds the date picker with the values read above, and later changes reach year, month
        // and day through DateChangedListener.
        datePicker.init(year, month, day, new DateChangedListener(this));
        timePicker.setOnTimeChangedListener(new TimeChangedListener(this));

        if (mode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dayPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        }
        view.findViewById(R.id.btn_confirm).setOnClickListener(new ConfirmClickListener(this));
        dialog.setContentView(view);
    }

    /**
     * Hide year picker.
     *
     * @param dp the dp
     */
    private static void hideYearPicker(DatePicker dp) {
        // From Lollipop the year spinner is found by the platform's internal view id named "year".
        // getIdentifier returns 0 when no such id exists, and the view may still be absent from
        // this picker's layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int id = Resources.getSystem().getIdentifier("year", "id", "android");
            if (id != 0) {
                View yearSpinner = dp.findViewById(id);
                if (yearSpinner != null) {
                    yearSpinner.setVisibility(View.GONE);
                }
            }
        } else {
            // Before Lollipop the year view is held in a private field of the DatePicker class, so
            // its declared fields are searched for either name and made accessible before they are
            // read.
            Field[] fields = dp.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mYearPicker".equals(field.getName()) || "mYearSpinner".equals(field.getName())) {
                    field.setAccessible(true);
                    Object yearPicker = new Object();
                    try {
                        yearPicker = field.get(dp);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    ((View) yearPicker).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Update day labels.
     */
    final void updateDayLabels() {
        // Works on a copy so that calendar, which holds the chosen day, does not move while the
        // labels are built.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        // Going back 4 days and adding 1 before each label makes the seven labels run from 3 days
        // before to 3 days after the chosen day. With calendar on day 10, the labels cover days 7
        // to 13, and index 3 is day 10.
        cal.add(Calendar.DAY_OF_YEAR, -4);
        dayPicker.setDisplayedValues(null);
        for (int i = 0; i < 7; ++i) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
            // Each label is the two-digit month and day followed by the full weekday name.
            dayLabels[i] = (String) DateFormat.format("MM.dd EEEE", cal);
        }
        dayPicker.setDisplayedValues(dayLabels);
        // Recentres the picker on the chosen day. After a move from 3 to 5, calendar has advanced
        // 2 days and the picker is back at 3 with new labels.
        dayPicker.setValue(3);
        dayPicker.invalidate();
    }
}
