/*
 * Holds one page of items of type T, with a title and a PagingState. setIsHasNext and
 * setNextCursor write through to whatever PagingState is currently set.
 */
package com.brinoto.model;

import java.util.List;

public class BaseResponse<T> {

    private List<T> items;
    private PagingState pagingState = PagingState.getInstance();
    private String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PagingState getPagingState() {
        return this.pagingState;
    }

    public void setPagingState(PagingState pagingState) {
        this.pagingState = pagingState;
    }

    public List<T> getItems() {
        return this.items;
    }

    public int getSize() {
        // Needs items to be set first; with null items this throws instead of returning 0.
        return this.items.size();
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setIsHasNext(boolean isHasNext) {
        this.pagingState.setIsHasNext(isHasNext);
    }

    public void setNextCursor(String nextCursor) {
        this.pagingState.setNextCursor(nextCursor);
    }
}
