/*
 * Builds a singly linked list in which each node wraps one Element, and each element is linked
 * back to its node through setWrapNode. A node with no element stands for an empty list, as
 * returned by create. The static addElement overloads walk forward to the tail and return it. The
 * removeElement overloads and removeNode scan forward from the node given, since there are no back
 * links, and return the new first node. Only nodes from the one passed onward are examined.
 */
package com.cyvirel.quick.base_library.struct;

import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ResultOfMethodCallIgnored", "Convert2Diamond"})
public class SingleListNodeWrap<D extends Element> implements NodeWrap<D,SingleListNodeWrap<D>>, Serializable {
    // Null only in an empty node; fills go through setElement, so the element's back link stays on
    // this node.
    private D                       mElement;
    private SingleListNodeWrap<D>   mNext;

    /**
     * 创建一个空的链表
     * @param <D>   要链表的元素
     * @return  空的链表节点
     */
    public static <D extends Element> SingleListNodeWrap<D> create() {
        return new SingleListNodeWrap<D>();
    }

    /**
     * 在链表尾部添加一个元素
     * @param wrapNode  链表节点
     * @param d         要添加的元素
     * @param <D>       多链表的元素
     * @return          添加成功返回链表尾节点
     */
    public static <D extends Element> SingleListNodeWrap<D> addElement(SingleListNodeWrap<D> wrapNode,D d) {
        // A null list is replaced by a fresh empty node, and a null element is not added; the node
        // is returned as it stands.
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
        SingleListNodeWrap<D> newWrapNode = new SingleListNodeWrap<D>();
        newWrapNode.setElement(d);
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
    public static <D extends Element> SingleListNodeWrap<D> addElement(SingleListNodeWrap<D> wrapNode, D d,Filter<D> filter) {
        // The filter is required; the element is added only when checkElement returns true, and
        // otherwise the given node is returned unchanged rather than the tail.
        if(filter == null) throw new IllegalParamException("Method:SingleListNodeWrap.addElement(xxx)--->param filter must not be null");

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
    public static <D extends Element> SingleListNodeWrap<D> addElement(SingleListNodeWrap<D> wrapNode, List<D> list){
        if(wrapNode == null) wrapNode = create();

        if(list == null || list.size() == 0) return wrapNode;
        // i counts the positions already used. Example: empty node and [null, a, b]; null gives
        // i=1, a fills the node with i=2, and b is appended from index 2 below.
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
            // When the fill loop used up the list, as with [a] or [null, null], the filled or
            // still empty node is returned with nothing appended.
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
            SingleListNodeWrap<D> newWrapNode = new SingleListNodeWrap<D>();
            newWrapNode.setElement(element);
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
    public static <D extends Element> SingleListNodeWrap<D> addElement(SingleListNodeWrap<D> wrapNode, List<D> list,Filter<D> filter) {
        // Works like the unfiltered list overload, except that both loops also skip elements the
        // filter rejects.
        if(filter == null) throw new IllegalParamException("Method:SingleListNodeWrap.addElement(xxxx)--->param filter must not be null");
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
                SingleListNodeWrap<D> newWrapNode = new SingleListNodeWrap<D>();
                newWrapNode.setElement(element);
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
    public static <D extends Element> SingleListNodeWrap<D> removeElement(SingleListNodeWrap<D> wrapNode,D d) {
        // A null argument gives a fresh empty node and an empty node is returned as is; the scan
        // starts at the given node, so matching nodes before it stay in the list.
        if(wrapNode == null) return create();
        if(!wrapNode.hasElement()) return wrapNode;

        //记录当前寻找到的上一个节点
        SingleListNodeWrap<D> preWrapNode;
        preWrapNode = null;

        //记录第一个头部
        SingleListNodeWrap<D> first = wrapNode;

        // A null element matches nothing, so the given node is returned without a scan.
        if(d == null) return wrapNode;
        do {
            // Matching is by identity through contains, and the scan continues after a hit, so
            // every node holding this element is removed.
            if(wrapNode.contains(d)) {
                //找到元素，进行解引用操作
                if(preWrapNode == null) {
                    // When the first node is removed, its successor becomes the new first node and
                    // preWrapNode stays null, so that node is checked the same way.
                    first = wrapNode.mNext;
                    wrapNode.mNext = null;
                    wrapNode = first;
                }else {
                    // The previous node is bridged past the removed node; preWrapNode is kept
                    // because it still precedes the next node checked.
                    preWrapNode.mNext = wrapNode.mNext;

                    //释放该节点
                    wrapNode.mNext = null;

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
    public static <D extends Element> SingleListNodeWrap<D> removeElement(SingleListNodeWrap<D> wrapNode,Filter<D> filter) {
        if(filter == null) throw new IllegalParamException("Method:SingleListNodeWrap.removeElement(xxxx)-->param filter must not be null");

        if(wrapNode == null) return create();
        if(!wrapNode.hasElement()) return wrapNode;

        //记录当前寻找到的上一个节点
        SingleListNodeWrap<D> preWrapNode;
        preWrapNode = null;

        //记录第一个头部
        SingleListNodeWrap<D> first = wrapNode;

        do {
            // The filter decides what stays: nodes whose element fails checkElement are unlinked.
            // Example: [a, b, c] with a filter that passes only b leaves the single node b.
            if(!filter.checkElement(wrapNode.mElement)) {
                //找到元素，进行解引用操作
                if(preWrapNode == null) {
                    first = wrapNode.mNext;
                    wrapNode.mNext = null;
                    wrapNode = first;
                }else {
                    preWrapNode.mNext = wrapNode.mNext;

                    //释放该节点
                    wrapNode.mNext = null;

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
    public boolean addNode(SingleListNodeWrap<D> wrapNode) {
        // Appends the given node, with any nodes after it, at the tail reached from this node; a
        // null node or one with no element is refused with false.
        SingleListNodeWrap<D> current = this;
        if(wrapNode != null && wrapNode.hasElement()) {
            while (current.mNext != null) {
                current = current.mNext;
            }
            current.mNext = wrapNode;
            return true;
        }
        return false;
    }

    /**
     * 在链表中移除一个节点
     * @param wrapNode 链表节点
     */
    @Override
    public SingleListNodeWrap<D> removeNode(SingleListNodeWrap<D> wrapNode) {
        SingleListNodeWrap<D> current = this;
        // A null or empty argument returns this unchanged; if this node itself is removed, its
        // successor is returned, which is null when it was the only node.
        if(wrapNode == null || !wrapNode.hasElement()) return this;

        //记录当前寻找到的上一个节点
        SingleListNodeWrap<D> preWrapNode;
        preWrapNode = null;

        //记录第一个头部
        SingleListNodeWrap<D> first = this;

        do {
            if(current == wrapNode) {
                //找到元素，进行解引用操作
                if(preWrapNode == null) {
                    first = current.mNext;
                    current.mNext = null;
                    current = first;
                }else {
                    preWrapNode.mNext = current.mNext;

                    //释放该节点
                    current.mNext = null;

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
    public SingleListNodeWrap<D> setElement(D d) {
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
    public SingleListNodeWrap<D> getNext() {
        return mNext;
    }

    @Override
    public List<D> getElementlist() {
        // Collects from this node forward and adds the element even when it is null, so an empty
        // node gives a one-entry list holding null; the check below stops on a node linked to
        // itself.
        SingleListNodeWrap<D> wrapNode = this;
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
        SingleListNodeWrap<D> wrapNode = this;
        int count = 0;
        // Returns 0 for an empty node; otherwise it counts only from this node onward, with no
        // rewinding.
        if(!hasElement()) return 0;
        do{
            count ++;
            if(wrapNode == wrapNode.mNext) return count;
            wrapNode = wrapNode.mNext;
        }while (wrapNode != null);
        return count;
    }

    private SingleListNodeWrap() {
    }

    private boolean contains(D d) {
        // Compares by reference, not equals, so an equal but distinct element is not a match.
        return (mElement != null) && (mElement == d);
    }
}
