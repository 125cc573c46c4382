// Stand-in for ObjectSpace JGL's com.objectspace.jgl.DList: a doubly linked list.
package com.objectspace.jgl;

import java.util.LinkedList;

public class DList {
    final LinkedList<Object> items = new LinkedList<>();

    public DList() {
    }

    public DListIterator begin() { return new DListIterator(this); }

    public void pushFront(Object o) { items.addFirst(o); }

    public void pushBack(Object o) { items.addLast(o); }

    public Object popBack() { return items.removeLast(); }

    /** Removes the element at this position. */
    public Object remove(int index) { return items.remove(index); }

    public void clear() { items.clear(); }

    public int size() { return items.size(); }
}
