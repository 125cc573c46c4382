// Stand-in for ObjectSpace JGL's com.objectspace.jgl.algorithms.Sorting: sorts a Vector range in place.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorIterator;

import java.util.List;

public final class Sorting {
    private Sorting() {
    }

    /** Sorts [first, last) of one Vector so that no element stands before one that is less by the predicate. */
    public static void sort(VectorIterator first, VectorIterator last, BinaryPredicate less) {
        List<Object> range = first.vector.subList(first.index, last.index);
        range.sort((a, b) -> less.execute(a, b) ? -1 : less.execute(b, a) ? 1 : 0);
    }
}
