/*
 * Orders strings alphabetically without regard to case. Null sorts before any non-null string, and
 * two nulls compare equal. Elements are cast to String, so a non-String element throws
 * ClassCastException.
 */
package com.zendatec.jingyinghui.activity.talk;

import java.util.Comparator;

final class StringComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        String o1Str = (String) lhs;
        String o2Str = (String) rhs;
        if (o1Str != null) {
            // A non-null left string sorts after a null right string.
            return o2Str == null ? 1 : o1Str.compareToIgnoreCase(o2Str);
        } else if (o2Str != null) {
            return -1;
        } else {
            return 0;
        }
    }
}
