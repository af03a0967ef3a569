/*
 * Null-tolerant emptiness checks: each overload returns true for a null or an empty collection or
 * map.
 */
package com.raltedor.butterknife.compiler.utils;

import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
