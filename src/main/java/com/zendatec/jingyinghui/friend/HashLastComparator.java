/*
 * Orders strings so that "#" comes after every other one; for example compare("#","A") is 1 and
 * compare("B","#") is -1.
 */
package com.zendatec.jingyinghui.friend;

import java.util.Comparator;

final class HashLastComparator implements Comparator {

	@Override
	public int compare(Object left, Object right) {
		String leftS = (String)left ;
		String rightS = (String)right ;
		return leftS.equals("#") ? 1 : (rightS.equals("#") ? -1 : leftS.compareTo(rightS)) ;
	}

}
