// Stand-in for the adapter type of com.byl.datepicker.wheelview.WheelView, from an obfuscated
// date-picker wheel library the app used but no registry serves: gives the wheel its items. The
// item count keeps the name the app's code calls it by, a().
package com.byl.datepicker.wheelview;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    /** How many items the wheel has. */
    int a();

    /** The view of the item at index; convertView is this index's view from before, or null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
