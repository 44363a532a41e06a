/*
 * compareTo compares UTF-16 code units and is case-sensitive, so "Zeta" sorts before "alpha" (90 <
 * 97). A null name throws NullPointerException.
 */
package com.ralveno.sender.util;

import java.util.Comparator;

/**
 * Orders parameter names for the signature by their natural String order.
 */
class KeyComparator implements Comparator<String> {

    @Override
    public int compare(String left, String right) {
        return left.compareTo(right);
    }
}
