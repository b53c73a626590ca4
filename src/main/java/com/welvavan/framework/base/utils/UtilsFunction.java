/*
 * Treats null as empty: each empty overload is true for null or zero length, and size returns 0
 * for a null collection, so callers can skip a separate null test.
 */
package com.welvavan.framework.base.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness and size checks.
 */
public class UtilsFunction {

    public static boolean empty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
