/*
 * Plain holder for a list of InterestInfo. Unlike the parsed models around it, it has no parse
 * method and does not implement Serializable.
 */
package com.brinoto.model;

import java.util.List;

public class InterestHotInfo {

    private List<InterestInfo> interestInfoList;

    public List<InterestInfo> getInterestInfoList() {
        return interestInfoList;
    }

    public void setInterestInfoList(List<InterestInfo> interestInfoList) {
        this.interestInfoList = interestInfoList;
    }
}
