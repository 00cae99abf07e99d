/*
 * Builds a doubly linked list in which each node wraps one Element, and each element gets a back
 * link to its node through setWrapNode. A node with no element stands for an empty list, and
 * create returns one. The static addElement overloads walk forward to the tail and return it. The
 * static removeElement overloads rewind through the prev links to the head, unlink matching nodes
 * and return the new head. The instance methods addNode and removeNode splice whole nodes in and
 * out the same way.
 */
package com.cyvirel.quick.base_library.struct;

import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ResultOfMethodCallIgnored", "Convert2Diamond", "unchecked"})
public class DoubleListNodeWrap<D extends Element> implements DoubleNodeWrap<D,DoubleListNodeWrap<D>>, Serializable{
    // Null only in an empty node; every fill goes through setElement, so the element's back link
    // stays on this node.
    private D                       mElement;
    // The next and prev links are set in pairs by every add and unlink below, so the list can be
    // walked either way.
    private DoubleListNodeWrap      mNext;
    private DoubleListNodeWrap      mPrev;

    /**
     * 创建一个空的链表
     * @param <D>   要链表的元素
     * @return  空的链表节点
     */
    public static <D extends Element> DoubleListNodeWrap<D> create() {
        return new DoubleListNodeWrap<D>();
    }

    /**
     * 在链表尾部添加一个元素
     * @param wrapNode  链表节点
     * @param d         要添加的元素
     * @param <D>       多链表的元素
     * @return          添加成功返回链表尾节点
     */
    public static <D extends Element> DoubleListNodeWrap<D> addElement(DoubleListNodeWrap<D> wrapNode,D d) {
        // A null list is replaced by a fresh empty node, and a null element is not added; the node
        // is then returned as it stands.
        if(wrapNode == null) wrapNode = create();
        if(d == null) return wrapNode;

        //防止在参数wrapNode中全是空白节点
        if(wrapNode.mElement == null) {
            wrapNode.setElement(d);
            return wrapNode;
        }

        //添加元素
        while (wrapNode.mNext != null) {
                wrapNode = wrapNode.mNext;
        }
        DoubleListNodeWrap<D> newWrapNode = new DoubleListNodeWrap<D>();
        newWrapNode.setElement(d);
        newWrapNode.mPrev = wrapNode;
        wrapNode.mNext = newWrapNode;
        return newWrapNode;
    }

    /**
     * 在链表尾部添加一个元素,(过滤式添加--针对性不无强)
     * 1.如添加的元素不可为null，则可传递过滤器进行过滤
     * 2.先过滤后添加
     * @param wrapNode  链表
     * @param d         要添加的元素
     * @param filter    过滤器，过滤满足的元素
     * @param <D>       链表的元素
     * @return          添加后的尾部
     */
    public static <D extends Element> DoubleListNodeWrap<D> addElement(DoubleListNodeWrap<D> wrapNode, D d, Filter<D> filter){
        // The filter is required; the element is added only when checkElement returns true, and
        // otherwise the given node is returned unchanged rather than the tail.
        if(filter == null) throw new IllegalParamException("Method:DoubleListNodeWrap.addElement(xxx)--->param filter must not be null");

        if(wrapNode == null) wrapNode = create();
        if(d == null) return wrapNode;

        if(filter.checkElement(d)) {
            return addElement(wrapNode,d);
        }
        return wrapNode;
    }

    /**
     * 在链表尾部添加一个集合的子元素(顺序添加)
     * @param wrapNode  链表
     * @param list      集合
     * @param <D>       链表的元素
     * @return      返回添加之后的尾部
     */
    public static <D extends Element> DoubleListNodeWrap<D> addElement(DoubleListNodeWrap<D> wrapNode, List<D> list){
        if(wrapNode == null) wrapNode = create();

        if(list == null || list.size() == 0) return wrapNode;
        // i counts the list positions already used, so after the fill loop it is the index of the
        // first element still to append.
        int i = 0;
        //防止在参数wrapNode中全是空白节点
        if(wrapNode.mElement == null) {
            //寻找合适列表中子元素
            for (D element:list) {
                i ++;
                if(element == null)
                    continue;
                wrapNode.setElement(element);
                break;
            }
            // When the fill loop used up the whole list, as with [a] or [null, null], nothing is
            // left to append and the filled or still empty node is returned.
            if(list.size() == i) return wrapNode;
        }

        //寻找链表尾部
        while (wrapNode.mNext != null) {
            wrapNode = wrapNode.mNext;
        }

        //开始寻找元素添加到链表当中
        for (;i < list.size();i ++) {
            D element = list.get(i);
            if(element == null) continue;
            DoubleListNodeWrap<D> newWrapNode = new DoubleListNodeWrap<D>();
            newWrapNode.setElement(element);
            newWrapNode.mPrev = wrapNode;
            wrapNode.mNext = newWrapNode;
            wrapNode = newWrapNode;
        }
        return wrapNode;
    }

    /**
     * 在链表尾部添加一个集合的子元素(选择式添加--针对性强)
     * @param wrapNode  链表
     * @param list      集合
     * @param filter    过滤器
     * @param <D>       链表的元素
     * @return      返回添加完成的链表尾部
     */
    public static <D extends Element> DoubleListNodeWrap<D> addElement(DoubleListNodeWrap<D> wrapNode, List<D> list,Filter<D> filter) {
        // Works like the unfiltered list overload, except that both loops also skip elements the
        // filter rejects, so the node is filled by the first non-null element that passes.
        if(filter == null) throw new IllegalParamException("Method:DoubleListNodeWrap.addElement(xxx)--->param filter must not be null");
        if(wrapNode == null) wrapNode = create();

        if(list == null || list.size() == 0) return wrapNode;
        int i = 0;
        //防止在参数wrapNode中全是空白节点
        if(wrapNode.mElement == null) {
            //寻找合适列表中子元素
            for (D element:list) {
                i ++;
                if(element == null)
                    continue;
                if(filter.checkElement(element)) {
                    wrapNode.setElement(element);
                    break;
                }
            }
            if(list.size() == i) return wrapNode;
        }

        //寻找链表尾部
        while (wrapNode.mNext != null) {
            wrapNode = wrapNode.mNext;
        }

        //开始寻找元素添加到链表当中
        for (;i < list.size();i ++) {
            D element = list.get(i);
            if(element == null) continue;
            if(filter.checkElement(element)) {
                DoubleListNodeWrap<D> newWrapNode = new DoubleListNodeWrap<D>();
                newWrapNode.setElement(element);
                newWrapNode.mPrev = wrapNode;
                wrapNode.mNext = newWrapNode;
                wrapNode = newWrapNode;
            }
        }
        return wrapNode;
    }

    /**
     * 在链表中移除某个元素
     * @param wrapNode 链表节点
     * @param d   要移除的元素
     * @return      返回解引用元素之后的链表
     */
    public static <D extends Element> DoubleListNodeWrap<D> removeElement(DoubleListNodeWrap<D> wrapNode,D d) {
        // A null argument gives a fresh empty node and an empty node is returned as is; otherwise
        // the walk rewinds to the head, so every node is checked whichever node was passed.
        if(wrapNode == null) return create();
        if(!wrapNode.hasElement()) return wrapNode;

        while (wrapNode.mPrev != null) {
            wrapNode = wrapNode.mPrev;
        }   //链表的头部

        //记录当前寻找到的上一个节点
        DoubleListNodeWrap<D> preWrapNode;
        preWrapNode = null;

        //记录第一个头部
        DoubleListNodeWrap<D> first = wrapNode;

        // A null element matches nothing, so the head is returned without a scan.
        if(d == null) return wrapNode;
        do {
            // Matching uses identity through contains, and the scan goes on after a hit, so every
            // node holding this same element is removed, not just the first.
            if(wrapNode.contains(d)) {
                //找到元素，进行解引用操作
                if(preWrapNode == null) {
                    // When the head is removed, the next node becomes the new head and preWrapNode
                    // stays null, so that node is in turn checked as a head.
                    first = wrapNode.mNext;
                    if(first != null) first.mPrev = null;         //头部引用清除
                    wrapNode.mNext = null;
                    wrapNode = first;
                }else {
                    // Bridges the previous node to the one after the removed node and clears both
                    // links of the removed node; preWrapNode is kept because it is still the
                    // predecessor of the next node checked.
                    preWrapNode.mNext = wrapNode.mNext;
                    if(preWrapNode.mNext != null) preWrapNode.mNext.mPrev = preWrapNode;

                    //释放该节点
                    wrapNode.mNext = null;
                    wrapNode.mPrev = null;

                    //循环向下操作
                    wrapNode = preWrapNode.mNext;
                }
            }else{
                //没有找到元素进行下一循环
                preWrapNode = wrapNode;
                wrapNode = wrapNode.mNext;
            }
        }while (wrapNode != null);
        // When every node was removed, first is null and a fresh empty node is returned instead.
        if(first == null) return create();          //全部移除
        return first;
    }

    /**
     * 根据过滤器，来决定移除那些元素
     * @param wrapNode 链表
     * @param filter    过滤器
     * @param <D>       链表的元素
     * @return          返回经过过滤之后的新链表
     */
    public static <D extends Element> DoubleListNodeWrap<D> removeElement(DoubleListNodeWrap<D> wrapNode,Filter<D> filter) {
        if(filter == null) throw new IllegalParamException("Method:DoubleListNodeWrap.removeElement(xxx)--->param filter must not be null");

        if(wrapNode == null) return create();
        if(!wrapNode.hasElement()) return wrapNode;

        while (wrapNode.mPrev != null) {
            wrapNode = wrapNode.mPrev;
        }   //链表的头部

        //记录当前寻找到的上一个节点
        DoubleListNodeWrap<D> preWrapNode;
        preWrapNode = null;

        //记录第一个头部
        DoubleListNodeWrap<D> first = wrapNode;

        do {
            // The filter decides what stays: nodes whose element fails checkElement are unlinked.
            // Example: elements [a, b, c] with a filter that passes only b leave the single node
            // b, returned as the head.
            if(!filter.checkElement(wrapNode.mElement)) {
                //找到元素，进行解引用操作
                if(preWrapNode == null) {
                    first = wrapNode.mNext;
                    if(first != null) first.mPrev = null;         //头部引用清除
                    wrapNode.mNext = null;
                    wrapNode = first;
                }else {
                    preWrapNode.mNext = wrapNode.mNext;
                    if(preWrapNode.mNext != null) preWrapNode.mNext.mPrev = preWrapNode;

                    //释放该节点
                    wrapNode.mNext = null;
                    wrapNode.mPrev = null;

                    //循环向下操作
                    wrapNode = preWrapNode.mNext;
                }
            }else{
                //没有找到元素进行下一循环
                preWrapNode = wrapNode;
                wrapNode = wrapNode.mNext;
            }
        }while (wrapNode != null);
        if(first == null) return create();          //全部移除
        return first;
    }

    /**
     * 在链表中添加一个节点
     * @param wrapNode 链表节点
     * @return      是否添加成功
     */
    @Override
    public boolean addNode(DoubleListNodeWrap<D> wrapNode) {
        // Appends the given node, with any nodes already after it, at the tail reached from this
        // node; a null node or one with no element is refused with false.
        DoubleListNodeWrap<D> current = this;
        if(wrapNode != null && wrapNode.hasElement()) {
            while (current.mNext != null) {
                current = current.mNext;
            }
            current.mNext = wrapNode;
            wrapNode.mPrev = current;
            return true;
        }
        return false;
    }

    /**
     * 在链表中移除一个节点
     * @param wrapNode 链表节点
     */
    @Override
    public DoubleListNodeWrap<D> removeNode(DoubleListNodeWrap<D> wrapNode) {
        // Rewinds from this node to the head and unlinks the node identical to the argument;
        // unlike removeElement, removing the only node returns null rather than an empty node.
        DoubleListNodeWrap<D> current = this;
        while (current.mPrev != null) {
            current = current.mPrev;
        }   //链表的头部

        //记录当前寻找到的上一个节点
        DoubleListNodeWrap<D> preWrapNode;
        preWrapNode = null;

        //记录第一个头部
        DoubleListNodeWrap<D> first = current;

        if(wrapNode == null) return first;
        do {
            if(current == wrapNode) {
                //找到元素，进行解引用操作
                if(preWrapNode == null) {
                    first = current.mNext;
                    if(first != null) first.mPrev = null;         //头部引用清除
                    current.mNext = null;
                    current = first;
                }else {
                    preWrapNode.mNext = current.mNext;
                    if(preWrapNode.mNext != null) preWrapNode.mNext.mPrev = preWrapNode;

                    //释放该节点
                    current.mNext = null;
                    current.mPrev = null;

                    //循环向下操作
                    current = preWrapNode.mNext;
                }
            }else{
                //没有找到元素进行下一循环
                preWrapNode = current;
                current = current.mNext;
            }
        }while (current != null);
        return first;
    }

    @Override
    public boolean hasElement() {
        return mElement != null;
    }

    @Override
    public D getElement() {
        return mElement;
    }

    @Override
    public DoubleListNodeWrap<D> setElement(D d) {
        this.mElement = d;
        // d must be non-null here, since the back link is set through it.
        this.mElement.setWrapNode(this);
        return this;
    }

    @Override
    public boolean hasNext() {
        return mNext != null;
    }

    @Override
    public DoubleListNodeWrap<D> getNext() {
        return mNext;
    }

    @Override
    public boolean hasPrev() {
        return mPrev != null;
    }

    @Override
    public DoubleListNodeWrap<D> getPrev() {
        return mPrev;
    }

    @Override
    public List<D> getElementlist() {
        // Collects from this node forward without rewinding and adds the element even when it is
        // null, so an empty node gives a one-entry list holding null; the check below stops on a
        // node linked to itself.
        DoubleListNodeWrap<D> wrapNode = this;
        List<D> list = new ArrayList<D>();
        do{
            list.add(wrapNode.getElement());
            if(wrapNode == wrapNode.mNext) return list;
            wrapNode = wrapNode.mNext;
        }while (wrapNode != null);
        return list;
    }

    @Override
    public int size() {
        DoubleListNodeWrap<D> wrapNode = this;
        int count = 0;
        // Returns 0 for an empty node; otherwise it rewinds to the head first, so, unlike
        // getElementlist, it counts the whole list from any node.
        if(!hasElement()) return 0;

        while (wrapNode.mPrev != null) {
            wrapNode = wrapNode.mPrev;
        }   //链表的头部
        do{
            count ++;
            if(wrapNode == wrapNode.mNext) return count;
            wrapNode = wrapNode.mNext;
        }while (wrapNode != null);
        return count;
    }

    private DoubleListNodeWrap() {
    }

    private boolean contains(D d) {
        // Compares by reference, not equals, so an equal but distinct element is not a match.
        return (mElement != null) && (mElement == d);
    }
}
