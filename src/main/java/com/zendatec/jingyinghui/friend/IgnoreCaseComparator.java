/*
 * Compares strings ignoring case; a null left value sorts before a non-null right one, and two
 * nulls are equal.
 */
package com.zendatec.jingyinghui.friend;

import java.util.Comparator;

final class IgnoreCaseComparator implements Comparator {

	@Override
	public int compare(Object left, Object right) {
        String leftS = (String)left ;
        String rightS = (String)right ;
        return ((leftS != null) ? leftS.compareToIgnoreCase(rightS) : ((rightS != null) ? -1 : 0)) ;
	}
}
