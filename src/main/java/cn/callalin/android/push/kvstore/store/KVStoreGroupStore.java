/*
 * Stores named groups of distinct strings as JSON lists in PushPreferences, under kv_group_
 * followed by the group key. Each method loads the whole group into a LinkedHashSet, applies one
 * set operation and writes the whole list back, so insertion order is kept and duplicates drop
 * out.
 */
package cn.callalin.android.push.kvstore.store;

import cn.callalin.android.push.PushPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 按group key保存kv values，每个group是一组不重复的值
 */
public class KVStoreGroupStore {
    private static final String PREFIX = "kv_group_";

    private static Set<String> get(String groupKey) {
        // Returns a fresh set on each call, so editing it changes nothing stored until put is
        // called.
        return new LinkedHashSet<>(PushPreferences.getJsonList(PREFIX + groupKey));
    }

    private static void put(String groupKey, Set<String> items) {
        PushPreferences.putJsonList(PREFIX + groupKey, new ArrayList<>(items));
    }

    public static boolean containsItems(String groupKey, List<String> items) {
        // An empty items list is always contained, even in an empty group.
        return get(groupKey).containsAll(items);
    }

    public static boolean isEmpty(String groupKey) {
        return get(groupKey).isEmpty();
    }

    public static boolean matchesItems(String groupKey, List<String> items) {
        // Order and duplicates in items are ignored, so [a, b, a] matches a group {b, a}.
        return get(groupKey).equals(new HashSet<>(items));
    }

    public static void addItems(String groupKey, List<String> items) {
        Set<String> group = get(groupKey);
        // Existing items keep their place and new ones go to the end, so {a, b} plus [c, a] gives
        // [a, b, c].
        group.addAll(items);
        put(groupKey, group);
    }

    public static void removeItems(String groupKey, List<String> items) {
        Set<String> group = get(groupKey);
        group.removeAll(items);
        put(groupKey, group);
    }

    public static void clear(String groupKey) {
        put(groupKey, new LinkedHashSet<>());
    }

    public static void replaceItems(String groupKey, List<String> items) {
        put(groupKey, new LinkedHashSet<>(items));
    }
}
