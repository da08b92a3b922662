package com.dalsaria.aw01.base.util;

import com.dalsaria.aw01.base.util.xfun.XFunc1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/** Null-safe helpers for the collections of the Bluetooth services. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Calls the action for each element of a copy, so the action may change the collection. */
    public static <T> void _forEach(Collection<T> collection, XFunc1<T> action) {
        if (isEmpty(collection)) {
            return;
        }
        for (T item : new ArrayList<>(collection)) {
            action.call(item);
        }
    }
}
