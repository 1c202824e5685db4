package com.zendatec.jingyinghui.activity.talk;

import java.util.Comparator;

/**
 * Orders section keys with nulls last; two nulls compare as equal.
 */
final class CharacterComparator implements Comparator< Object > {
	public final int compare( Object lhs, Object rhs ) {
		Character leftKey = ( Character )lhs;
		Character rightKey = ( Character )rhs;
		
		if ( leftKey != null ) {
			// A null right key sorts after any non-null left key.
			return rightKey == null ? -1 : leftKey.compareTo( rightKey );
		}
		
		if ( rightKey != null ) {
			return 1;
		}
		
		return 0;
	}
}
