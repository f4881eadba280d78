/*
 * Groups the data of an interests screen: recommended categories, "super" entries, hot interests
 * and an int quota, all parsed from one JSON object with a streaming Jackson JsonParser. parse
 * reads the "recommend", "super" and "hot" arrays through InterestClassificationInfo.parse,
 * SuperInfo.parse and InterestInfo.parse, and reads "superInterestQuota" as an int. The m-prefixed
 * getters and setters return and store the list fields directly, so callers share them.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InterestDataInfo implements Serializable{

    /**
     * Each entry is an InterestClassificationInfo parsed from the "recommend" array; null until
     * that key appears.
     */
    private List<InterestClassificationInfo> recommend;
    /**
     * Filled from the JSON key "super" rather than a key matching the field name.
     */
    private List<SuperInfo> superInfos;
    private List<InterestInfo> hot;
    /**
     * Stays 0 when the key is absent, since the field is a primitive int.
     */
    private int superInterestQuota;

    /**
     * Returns null for a VALUE_NULL token or an object without keys. Otherwise one instance is
     * created on the first key and filled as keys arrive.
     */
    public static InterestDataInfo parse(JsonParser jp) throws IOException {
        InterestDataInfo interestDataInfo = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    if (interestDataInfo == null) {
                        interestDataInfo = new InterestDataInfo();
                    }
                    if ("recommend".equals(fieldName)) {
                        // The list is created only when null, so a repeated "recommend" key adds
                        // to the earlier entries rather than replacing them.
                        jp.nextToken();
                        if (interestDataInfo.recommend == null) {
                            interestDataInfo.recommend = new ArrayList<>();
                        }
                        // Each element starts at its own first token. The element parser must stop
                        // on that element's last token, so the next nextToken yields either the
                        // following element or END_ARRAY.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            InterestClassificationInfo recommendInfo = InterestClassificationInfo.parse(jp);
                            // Null results from the element parser are left out, so the list can
                            // be shorter than the JSON array; "super" and "hot" below follow the
                            // same rule.
                            if (recommendInfo != null) {
                                interestDataInfo.recommend.add(recommendInfo);
                            }
                        }
                    } else if ("super".equals(fieldName)) {
                        jp.nextToken();
                        if (interestDataInfo.superInfos == null) {
                            interestDataInfo.superInfos = new ArrayList<>();
                        }
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            SuperInfo superInfo = SuperInfo.parse(jp);
                            if (superInfo != null) {
                                interestDataInfo.superInfos.add(superInfo);
                            }
                        }
                    } else if ("superInterestQuota".equals(fieldName)) {
                        jp.nextToken();
                        // Reads the value token as an int through getIntValue; the key must hold a
                        // number.
                        interestDataInfo.superInterestQuota = jp.getIntValue();
                    } else if("hot".equals(fieldName)){
                        // Same pattern as "recommend": move onto START_ARRAY, create the list only
                        // if missing, then parse each element.
                        jp.nextToken();
                        if (interestDataInfo.hot == null) {
                            interestDataInfo.hot = new ArrayList<>();
                        }
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            InterestInfo hotInfo = InterestInfo.parse(jp);
                            if (hotInfo != null) {
                                interestDataInfo.hot.add(hotInfo);
                            }
                        }
                    }else{
                        // Unknown keys are passed over. skipChildren does nothing on the name
                        // token, and on the next pass the value token keeps the field name, so
                        // skipChildren then skips any nested object or array.
                        jp.skipChildren();
                    }
                }
            }
        }
        return interestDataInfo;
    }

    /**
     * Returns the stored list itself, or null if neither parsing nor the setter supplied one; the
     * other getters behave the same.
     */
    public List<InterestClassificationInfo> getmRecommend() {
        return recommend;
    }

    public void setmRecommend(List<InterestClassificationInfo> mRecommend) {
        this.recommend = mRecommend;
    }

    public List<SuperInfo> getmSuper() {
        return superInfos;
    }

    public void setmSuper(List<SuperInfo> mSuper) {
        this.superInfos = mSuper;
    }

    public List<InterestInfo> getmHot() {
        return hot;
    }

    public void setmHot(List<InterestInfo> hot) {
        this.hot = hot;
    }

    public int getmSuperInterestQuota() {
        return superInterestQuota;
    }

    public void setmSuperInterestQuota(int mSuperInterestQuota) {
        this.superInterestQuota = mSuperInterestQuota;
    }
}
