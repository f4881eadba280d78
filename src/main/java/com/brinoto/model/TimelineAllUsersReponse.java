/*
 * Holds a list of strings with an int index, for a timeline response. isEmpty reports whether the
 * list holds anything.
 */
package com.brinoto.model;

import com.brinoto.utils.CollectionUtils;

import java.util.List;

public class TimelineAllUsersReponse {
    private int index;
    private List<String> list;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Delegates to CollectionUtils.isEmpty, so a list that was never set is checked the same way
     * as an empty one.
     */
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(list);
    }
}
