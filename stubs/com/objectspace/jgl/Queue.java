// Stand-in for ObjectSpace JGL's com.objectspace.jgl.Queue: a thread-safe first-in, first-out queue.
package com.objectspace.jgl;

import java.util.ArrayDeque;

public class Queue {
    private final ArrayDeque<Object> items = new ArrayDeque<>();

    public synchronized void add(Object o) { items.addLast(o); }

    public synchronized void push(Object o) { items.addLast(o); }

    /** Removes and returns the oldest element. */
    public synchronized Object pop() { return items.removeFirst(); }

    public synchronized boolean isEmpty() { return items.isEmpty(); }

    public synchronized int size() { return items.size(); }
}
