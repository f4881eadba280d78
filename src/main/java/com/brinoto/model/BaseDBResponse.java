/*
 * Adds a ChatDBPagingState, holding a latest order and a has-next flag, alongside the items and
 * paging state inherited from BaseResponse.
 */
package com.brinoto.model;

public class BaseDBResponse<T> extends BaseResponse<T> {

    private ChatDBPagingState dbPagingState;

    public ChatDBPagingState getDBPagingState() {
        return dbPagingState;
    }

    public void setDBPagingState(ChatDBPagingState pagingState){
        this.dbPagingState = pagingState;
    }
}
