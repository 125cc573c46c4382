// Stand-in for ObjectSpace JGL's com.objectspace.jgl.SListIterator: walks an SList from its front.
package com.objectspace.jgl;

import java.util.Enumeration;

public class SListIterator implements Enumeration {
    private final SList list;
    private int index;

    SListIterator(SList list) { this.list = list; }

    public boolean hasMoreElements() { return index < list.items.size(); }

    /** Returns the current element and moves past it. */
    public Object nextElement() { return list.items.get(index++); }

    /** True once every element has been returned. */
    public boolean atEnd() { return index >= list.items.size(); }
}
