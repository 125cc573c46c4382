// Stand-in for ObjectSpace JGL's com.objectspace.jgl.Array (not served by any registry):
// a growable sequence of objects with only the members this project calls.
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Collections;

public class Array implements Sequence {
    private final ArrayList<Object> items = new ArrayList<>();

    public Array() {
    }

    /** An array holding n null elements. */
    public Array(int n) {
        for (int i = 0; i < n; i++) items.add(null);
    }

    public synchronized void add(Object o) { items.add(o); }

    public synchronized Object at(int index) { return items.get(index); }

    public synchronized void put(int index, Object o) { items.set(index, o); }

    public synchronized int size() { return items.size(); }

    public synchronized boolean isEmpty() { return items.isEmpty(); }

    public synchronized void clear() { items.clear(); }

    public synchronized int indexOf(Object o) { return items.indexOf(o); }

    public synchronized boolean contains(Object o) { return items.contains(o); }

    /** Removes every element equal to o; returns how many went. */
    public synchronized int remove(Object o) {
        int before = items.size();
        items.removeAll(Collections.singleton(o));
        return before - items.size();
    }

    public synchronized Enumeration elements() { return Collections.enumeration(new ArrayList<>(items)); }

    public synchronized Object popFront() { return items.remove(0); }

    public synchronized void pushBack(Object o) { items.add(o); }

    public synchronized String toString() { return items.toString(); }
}
