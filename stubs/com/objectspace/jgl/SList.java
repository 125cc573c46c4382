// Stand-in for ObjectSpace JGL's com.objectspace.jgl.SList: a singly linked list.
package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;

public class SList {
    final LinkedList<Object> items = new LinkedList<>();

    public void add(Object o) { items.addLast(o); }

    public void clear() { items.clear(); }

    public int size() { return items.size(); }

    public boolean isEmpty() { return items.isEmpty(); }

    public Enumeration elements() { return Collections.enumeration(new LinkedList<>(items)); }

    public boolean equals(SList other) { return other != null && items.equals(other.items); }

    public boolean equals(Object o) { return o instanceof SList && equals((SList) o); }

    public int hashCode() { return items.hashCode(); }

    public Object popBack() { return items.removeLast(); }

    public Object popFront() { return items.removeFirst(); }

    public void pushBack(Object o) { items.addLast(o); }

    public void pushFront(Object o) { items.addFirst(o); }

    public SListIterator begin() { return new SListIterator(this); }
}
