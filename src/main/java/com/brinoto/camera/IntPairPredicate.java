/*
 * Predicate that tests a pair of ints given as numerator and denominator.
 */
package com.brinoto.camera;

interface IntPairPredicate {
    boolean test(int num, int denom);
}
