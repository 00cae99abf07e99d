package com.cyvirel.quick.base_library.struct;

import java.util.List;

/**
 * Node of a singly linked list that wraps one element.
 */
public interface NodeWrap<D, N extends NodeWrap> {
    boolean addNode(N node);

    N removeNode(N node);

    boolean hasElement();

    D getElement();

    N setElement(D d);

    boolean hasNext();

    N getNext();

    List<D> getElementlist();

    int size();
}
