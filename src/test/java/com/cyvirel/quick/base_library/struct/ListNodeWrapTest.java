/*
 * Exercises the singly and doubly linked lists of Element values through their static add and
 * remove helpers and their node methods. Belt keeps the node it was placed in through setWrapNode,
 * which lets the test reach a node from its element. EVEN serves as the filter for both
 * operations: on add it decides what may enter, and on remove it decides what may stay.
 */
package com.cyvirel.quick.base_library.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The library's linked lists, as a caller keeps elements in them. */
public class ListNodeWrapTest {

    static class Belt implements Element {
        final int id;
        NodeWrap node;

        Belt(int id) {
            this.id = id;
        }

        @Override
        public void setWrapNode(NodeWrap wrapNode) {
            node = wrapNode;
        }
    }

    private static final Filter<Belt> EVEN = new Filter<Belt>() {
        @Override
        public boolean checkElement(Belt element) {
            return element.id % 2 == 0;
        }
    };

    private final Belt b1 = new Belt(1), b2 = new Belt(2), b3 = new Belt(3), b4 = new Belt(4);

    @Test
    public void singleListAddsAtTheTailAndRemovesByIdentityOrFilter() {
        SingleListNodeWrap<Belt> head = SingleListNodeWrap.create();
        // the empty head is filled in place; later adds return the new tail
        assertSame(head, SingleListNodeWrap.addElement(head, b1));
        SingleListNodeWrap<Belt> tail = SingleListNodeWrap.addElement(head, Arrays.asList(null, b2, b3));
        assertSame(b3, tail.getElement());
        assertSame(tail, b3.node);
        // Here the filter decides what may be added: id 5 is odd, so the list stays b1, b2, b3.
        SingleListNodeWrap.addElement(head, new Belt(5), EVEN);
        assertEquals(Arrays.asList(b1, b2, b3), head.getElementlist());
        // counted forward from the node asked
        assertEquals(3, head.size());
        assertEquals(2, head.getNext().size());

        head = SingleListNodeWrap.removeElement(head, b1);
        assertEquals(Arrays.asList(b2, b3), head.getElementlist());
        // Removal by element matches identity: a new Belt with id 2 is not b2, so the size stays
        // 2.
        head = SingleListNodeWrap.removeElement(head, new Belt(2));
        assertEquals(2, head.size());
        // With a filter, elements that fail the check are removed: odd b3 goes and even b2 stays.
        head = SingleListNodeWrap.removeElement(head, EVEN);
        assertEquals(Arrays.asList(b2), head.getElementlist());
        // Removing the last element leaves an empty head node rather than null, with size 0.
        head = SingleListNodeWrap.removeElement(head, b2);
        assertFalse(head.hasElement());
        assertEquals(0, head.size());
    }

    @Test
    public void doubleListKeepsBothLinksAndCountsFromTheHead() {
        DoubleListNodeWrap<Belt> head = DoubleListNodeWrap.create();
        // The add filter admits only b2 and b4, so the empty head takes b2 and the new tail holds
        // b4.
        DoubleListNodeWrap<Belt> tail = DoubleListNodeWrap.addElement(head, Arrays.asList(b1, b2, b3, b4), EVEN);
        assertSame(b2, head.getElement());
        assertSame(b4, tail.getElement());
        assertSame(head, tail.getPrev());
        // Unlike the single list, size is counted from the head wherever it is asked, so the tail
        // reports 2.
        assertEquals(2, tail.size());

        // Adds go to the end whether they start from the tail or from the head, giving b2, b4, b1,
        // b3.
        DoubleListNodeWrap.addElement(tail, b1);
        DoubleListNodeWrap.addElement(head, b3);
        // removal may start from any node: it goes back to the head first
        DoubleListNodeWrap<Belt> first = DoubleListNodeWrap.removeElement(tail, b2);
        assertEquals(Arrays.asList(b4, b1, b3), first.getElementlist());
        assertFalse(first.hasPrev());
        // b3's node is the last one, yet it still reports the full count of 3.
        assertEquals(3, ((DoubleListNodeWrap<Belt>) b3.node).size());

        DoubleListNodeWrap<Belt> middle = (DoubleListNodeWrap<Belt>) b1.node;
        // removeNode unlinks middle, links its neighbours to each other in both directions, and
        // clears middle's next link.
        first = first.removeNode(middle);
        assertEquals(Arrays.asList(b4, b3), first.getElementlist());
        assertSame(first, first.getNext().getPrev());
        assertNull(middle.getNext());

        // addNode returns true for the detached node and links it in again, so the count is back
        // to 3.
        assertTrue(first.addNode(middle));
        assertEquals(3, first.size());
        // A filter that accepts nothing removes every element, and starting from middle shows that
        // removal works from any node.
        first = DoubleListNodeWrap.removeElement(middle, new Filter<Belt>() {
            @Override
            public boolean checkElement(Belt element) {
                return false;
            }
        });
        assertFalse(first.hasElement());
    }
}
