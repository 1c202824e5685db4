// Stand-in for com.byl.datepicker.wheelview.a, from an obfuscated date-picker wheel library the app
// used but no registry serves: the range of items that a wheel shows, as the app's code calls it
// (statically), for the wheel that last drew its items (see WheelView.a()).
package com.byl.datepicker.wheelview;

public final class a {
    private static int first;
    private static int count;

    private a() {
    }

    static void set(int firstShown, int countShown) {
        first = firstShown;
        count = countShown;
    }

    /** Whether the item at index is among those the wheel shows. */
    public static boolean a(int index) {
        return index >= first && index < first + count;
    }
}
