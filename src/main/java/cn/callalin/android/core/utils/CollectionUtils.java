/*
 * Emptiness checks that accept null: a null collection counts as empty, so isNotEmpty is true only
 * for a non-null collection with elements.
 */
package cn.callalin.android.core.utils;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
