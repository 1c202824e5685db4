/*
 * Orders strings ignoring case, e.g. "alpha" before "Beta"; a null left sorts before a non-null
 * right, and two nulls compare equal.
 */
package com.zendatec.jingyinghui.login;

import java.util.Comparator;

final class CountryNameComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        String left = (String) lhs;
        String right = (String) rhs;
        if (left != null) {
            return left.compareToIgnoreCase(right);
        }
        if (right != null) {
            return -1;
        }
        return 0;
    }
}
