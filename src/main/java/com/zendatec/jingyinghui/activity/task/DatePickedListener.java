package com.zendatec.jingyinghui.activity.task;

import android.text.TextUtils;
import android.widget.TextView;

import com.zendatec.jingyinghui.callbacks.FiveStringListener;

/**
 * Writes the picked date into its view as "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" when the picker
 * gives an hour and minute, then rechecks the submit button.
 */
final class DatePickedListener implements FiveStringListener {

    private PublishTaskActivity activity;
    private final TextView view;

    DatePickedListener(PublishTaskActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onDataReady(String year, String month, String day, String hour, String minute) {
        String text = year + "-" + month + "-" + day;
        // Only hour decides whether the time is added; minute is appended as given.
        if (!TextUtils.isEmpty(hour)) {
            // The parts are joined without padding, so the picker must supply two-digit strings to
            // match the format.
            text = text + " " + hour + ":" + minute;
        }
        view.setText(text);
        activity.updateSubmitButton();
    }
}
