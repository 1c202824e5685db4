/*
 * Orders dictionary groups, categories or lists by id, ascending, converting each id with
 * Integer.valueOf. The class of the first argument picks the cast used for both, so comparing two
 * different types throws ClassCastException.
 */
package com.selrelio.client.utils;

import com.zendatec.jingyinghui.entities.DictionaryCategory;
import com.zendatec.jingyinghui.entities.DictionaryGroup;
import com.zendatec.jingyinghui.entities.DictionaryList;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class ItemComparator implements Comparator<Object> {
    public ItemComparator() {
        Collator.getInstance(Locale.US);
    }

    @Override
    public final int compare(Object object1, Object object2) {
        // Both start at 0, so arguments of any other type compare as equal.
        Integer identity1 = 0;
        Integer identity2 = 0;

        if (object1 instanceof DictionaryGroup) {
            DictionaryGroup data = (DictionaryGroup) object1;
            identity1 = Integer.valueOf(data.id);

            data = (DictionaryGroup) object2;
            identity2 = Integer.valueOf(data.id);
        } else if (object1 instanceof DictionaryCategory) {
            DictionaryCategory data = (DictionaryCategory) object1;
            identity1 = Integer.valueOf(data.id);

            data = (DictionaryCategory) object2;
            identity2 = Integer.valueOf(data.id);
        } else if (object1 instanceof DictionaryList) {
            DictionaryList data = (DictionaryList) object1;
            identity1 = Integer.valueOf(data.id);

            data = (DictionaryList) object2;
            identity2 = Integer.valueOf(data.id);
        }

        // E.g. ids 3 and 7 give -4, so the first sorts earlier.
        return identity1 - identity2;
    }
}
