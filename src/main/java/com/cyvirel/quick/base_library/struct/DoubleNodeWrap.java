package com.cyvirel.quick.base_library.struct;

/**
 * Node of a doubly linked list that wraps one element.
 */
public interface DoubleNodeWrap<D, N extends DoubleNodeWrap> extends NodeWrap<D, N> {
    boolean hasPrev();

    N getPrev();
}
