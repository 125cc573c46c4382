// Stand-in for ObjectSpace JGL's com.objectspace.jgl.DListIterator: a position in a DList.
package com.objectspace.jgl;

public class DListIterator {
    private final DList list;
    private int index;

    DListIterator(DList list) { this.list = list; }

    public boolean hasMoreElements() { return index < list.items.size(); }

    public void advance() { index++; }

    public Object get() { return list.items.get(index); }

    public int index() { return index; }
}
