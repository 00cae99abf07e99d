package com.cyvirel.quick.base_library.struct;

import java.io.Serializable;

/**
 * Element held by the Serializable node wraps.
 */
public interface Element extends Serializable {
    /**
     * Tells the element which node now holds it.
     */
    void setWrapNode(NodeWrap wrapNode);
}
