/*
 * Compares two strings ignoring case. When the first is null, it sorts before a non-null second
 * and counts as equal to a null one.
 */
package com.zendatec.jingyinghui.friend;

import java.util.Comparator;

final class InviteContactsIgnoreCaseComparator
        implements Comparator
{
    @Override
    public final int compare(Object obj, Object anotherObj)
    {
        String o1 = (String)obj;
        String o2 = (String)anotherObj;
        if(o1 != null)
            return o1.compareToIgnoreCase(o2);
        else if(o2 != null)
            return -1;
        else
            return 0;
    }
}
