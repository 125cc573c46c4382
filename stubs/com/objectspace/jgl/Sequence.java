// Stand-in for ObjectSpace JGL's com.objectspace.jgl.Sequence: indexed access.
package com.objectspace.jgl;

public interface Sequence {
    Object at(int index);

    void put(int index, Object o);
}
