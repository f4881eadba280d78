package com.brinoto.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
    /** True for null or no elements. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
