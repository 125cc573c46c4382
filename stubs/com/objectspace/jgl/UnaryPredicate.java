// Stand-in for ObjectSpace JGL's com.objectspace.jgl.UnaryPredicate.
package com.objectspace.jgl;

public interface UnaryPredicate {
    boolean execute(Object o);
}
