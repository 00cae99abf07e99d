package com.cyvirel.quick.base_library.struct;

/**
 * Decides whether an element may be added to / removed from a node wrap.
 */
public interface Filter<D> {
    boolean checkElement(D element);
}
