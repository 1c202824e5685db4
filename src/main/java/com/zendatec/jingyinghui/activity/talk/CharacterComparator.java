package com.zendatec.jingyinghui.activity.talk;

import java.util.Comparator;

/**
 * Orders section keys with nulls last; two nulls compare as equal.
 */
final class CharacterComparator implements Comparator< Object > {
	public final int compare( Object lhs, Object rhs ) {
		Character str1 = ( Character )lhs;
		Character str2 = ( Character )rhs;
		
		if ( str1 != null ) {
			// A null right key sorts after any non-null left key.
			return str2 == null ? -1 : str1.compareTo( str2 );
		}
		
		if ( str2 != null ) {
			return 1;
		}
		
		return 0;
	}
}
