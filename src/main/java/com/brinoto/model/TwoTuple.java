/*
 * Immutable pair of two values of any types, with value-based equals and hashCode so it can be
 * used as a map key or set element. Both fields are public and final, and the getters return them
 * unchanged.
 */
package com.brinoto.model;

public class TwoTuple<A, B> {
    public final A first;
    public final B second;

    public TwoTuple(A a, B b) {
        first = a;
        second = b;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two element hashes in order, treating null as 0. For example, two nulls
        // give 31 * (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        int i = first == null ? 0 : first.hashCode();
        result = prime * result + i;
        result = prime * result + (second == null ? 0 : second.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        }
        // Only a pair of exactly the same runtime class can be equal, so a subclass instance never
        // equals a plain TwoTuple.
        if (getClass() != obj.getClass()) {
            return false;
        }

        // The element types cannot be checked at runtime. Comparison relies only on equals of the
        // elements, with two nulls counting as equal.
        TwoTuple<A, B> other = (TwoTuple<A, B>) obj;
        if (first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!first.equals(other.first)) {
            return false;
        }
        if (second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!second.equals(other.second)) {
            return false;
        }

        return true;
    }
}
