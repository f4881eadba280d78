/*
 * Holds a paging position as a latest-order number and a has-next flag. getInstance creates a new
 * object on every call, starting at 0 and false.
 */
package com.brinoto.model;

public class ChatDBPagingState {

    private long latestOrder;
    private boolean hasNext;

    public static ChatDBPagingState getInstance() {
        return new ChatDBPagingState();
    }

    public long getLatestOrder() {
        return latestOrder;
    }

    public void setLatestOrder(long latestOrder) {
        this.latestOrder = latestOrder;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setIsHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

}
