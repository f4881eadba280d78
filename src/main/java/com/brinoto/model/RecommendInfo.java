/*
 * Wraps one list of InterestClassificationInfo entries behind a getter and setter. The list stays
 * null until set, and the setter keeps the given reference.
 */
package com.brinoto.model;

import java.util.List;

public class RecommendInfo {

    private List<InterestClassificationInfo> interestClassificationInfos;

    public List<InterestClassificationInfo> getInterestClassificationInfos() {
        return interestClassificationInfos;
    }

    public void setInterestClassificationInfos(
            List<InterestClassificationInfo> interestClassificationInfos) {
        this.interestClassificationInfos = interestClassificationInfos;
    }
}
