// Stand-in for ObjectSpace JGL's com.objectspace.jgl.adapters.VectorIterator: a position in a Vector.
package com.objectspace.jgl.adapters;

import java.util.Vector;

public class VectorIterator {
    public final Vector vector;
    public final int index;

    VectorIterator(Vector vector, int index) {
        this.vector = vector;
        this.index = index;
    }

    public static VectorIterator begin(Vector vector) { return new VectorIterator(vector, 0); }

    public static VectorIterator end(Vector vector) { return new VectorIterator(vector, vector.size()); }
}
