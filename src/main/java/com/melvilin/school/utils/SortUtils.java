/*
 * Sorts lists in place with a SortEnum comparator, optionally after appending a second list.
 */
package com.melvilin.school.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

    @SuppressWarnings("unchecked")
    public static <T> List<T> sort(List<T> list, SortEnum sort) {

        // A null or empty list returns null, not the list.
        if (list == null || list.isEmpty()) {
            return null;
        }

        Collections.sort(list, (Comparator<? super T>) sort.getComparator());

        return list;
    }

    public static <T> List<T> sort(List<T> target, List<T> resource, SortEnum sort) {

        // With nothing to add, target is returned as it is, unsorted.
        if (resource == null || resource.size() == 0) {
            return target;
        }

        target.addAll(resource);
        return sort(target, sort);

    }
}
