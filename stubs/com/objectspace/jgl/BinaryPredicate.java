// Stand-in for ObjectSpace JGL's com.objectspace.jgl.BinaryPredicate.
package com.objectspace.jgl;

public interface BinaryPredicate {
    boolean execute(Object first, Object second);
}
