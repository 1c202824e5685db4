/*
 * Orders section keys alphabetically but places "#" after every other key, so the "#" group sorts
 * last.
 */
package com.zendatec.jingyinghui.friend;

import java.util.Comparator;

final class InviteContactsHashLastComparator
        implements Comparator
{
    @Override
    public final int compare(Object obj, Object anotherObj)
    {
        String lhs = (String)obj;
        String rhs = (String)anotherObj;

        if(lhs.equals("#"))
            return 1;
        else if(rhs.equals("#"))
            return -1;
        else
            return lhs.compareTo(rhs);
    }
}
