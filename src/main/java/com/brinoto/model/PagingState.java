/*
 * Holds the paging position of a list: a cursor string for the next page and whether such a page
 * exists. getInstance returns a new, empty state.
 */
package com.brinoto.model;

public class PagingState {
    private String nextCursor;
    private boolean hasNext;


    /**
     * Builds a fresh object on each call, not a shared one. nextCursor starts null and hasNext
     * starts false until the setters run.
     */
    public static PagingState getInstance() {
        final PagingState info = new PagingState();


        return info;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setIsHasNext(final boolean hasNext) {
        this.hasNext = hasNext;
    }
}
