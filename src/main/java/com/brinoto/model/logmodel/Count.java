/*
 * Holder for a single int count, which is 0 until set.
 */
package com.brinoto.model.logmodel;

public class Count {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
