/*
 * Extends BaseResponse carrying WaterfallInfo and adds a match count, a superstar flag and a list
 * of page cards, each held in a field with a plain getter and setter.
 */
package com.brinoto.model;

import java.util.List;

public class WaterfallBaseResponse extends BaseResponse<WaterfallInfo> {
    private int matchCount;
    private boolean superstar;
    private List<PageCardInfo> pageCards;
    public void setSuperstar(boolean superstar) {
        this.superstar = superstar;
    }

    public boolean isSuperstar() {
        return superstar;
    }

    public List<PageCardInfo> getPageCards() {
        return pageCards;
    }

    public void setPageCards(List<PageCardInfo> pageCards) {
        this.pageCards = pageCards;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }
}
