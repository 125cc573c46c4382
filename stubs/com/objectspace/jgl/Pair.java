// Stand-in for ObjectSpace JGL's com.objectspace.jgl.Pair: two public, mutable objects.
package com.objectspace.jgl;

public class Pair {
    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object o) {
        return o instanceof Pair && java.util.Objects.equals(first, ((Pair) o).first)
                && java.util.Objects.equals(second, ((Pair) o).second);
    }

    public int hashCode() { return java.util.Objects.hash(first, second); }

    public String toString() { return "Pair( " + first + ", " + second + " )"; }
}
