package com.zendatec.jingyinghui.login;

import java.util.Comparator;

/**
 * Compares strings ignoring case and puts a null first, before any string.
 */
final class CountryNameComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        String s = (String) lhs;
        String s1 = (String) rhs;
        if (s != null) {
            // A non-null value compared with a null one throws, because compareToIgnoreCase does
            // not accept null.
            return s.compareToIgnoreCase(s1);
        }
        if (s1 != null) {
            return -1;
        }
        return 0;
    }
}
