/*
 * Holds a slot's start, end and count as ints, each 0 until set; this code gives start and end no
 * unit and checks no range.
 */
package com.brinoto.model.logmodel;

public class TimeSlotInfo {

    private int start;
    private int end;
    private int count;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
