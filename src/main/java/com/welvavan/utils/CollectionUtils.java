package com.welvavan.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** A voice (or other single value) counts as empty when null or blank. */
    public static boolean empty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
