/*
 * Reads one recommendation from a streaming Jackson parser. Sixteen JSON keys fill the matching
 * fields: the user object goes to UserInfo.parse and every other value is coerced by Jackson's
 * getValueAs methods. parse never touches the four local flags, so a freshly parsed object always
 * has them false, and only their setters change them. All state is plain mutable fields with no
 * synchronisation.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * A recommended or requesting user ("recommendUser") and why they are recommended. added,
 * requesting, sendRequested and removed are local list state.
 */
public class RecommendUserInfo {
    private UserInfo recommendUser;
    /**
     * Defaults to 0 when the key is absent, so 0 cannot tell "no mutual friends" apart from
     * missing data.
     */
    private int mutualFriendsCount;
    /**
     * A separate count from mutualFriendsCount; parse fills each from its own key and never adds
     * them together.
     */
    private int jiemoMutualFriendCount;
    /**
     * The only string-valued reason. It is null when absent, or when the value is JSON null or an
     * object.
     */
    private String sameSuperInterest;
    /**
     * The reason flags from here to undergraduateAlumni are independent booleans, each false
     * unless its key carries a truthy value. Several can be true at once.
     */
    private boolean fellow;
    private boolean inContacts;
    private boolean sameAcademy;
    private boolean sameAcademyandGrade;
    private boolean sameClub;
    private boolean sameMajor;
    private boolean sameSeniorClass;
    private boolean sameUniversityClass;
    private boolean sameUniversityandFellow;
    private boolean seniorSchoolClassmate;
    private boolean superStar;
    private boolean undergraduateAlumni;
    /**
     * added through removed are never read from JSON: a parsed instance starts with all four
     * false, and they change only through their setters.
     */
    private boolean added;
    private boolean requesting;
    private boolean sendRequested;
    private boolean removed;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static RecommendUserInfo parse(JsonParser parser) throws IOException {
        // Stays null until a named key is seen, so both JSON null and {} return null; callers must
        // check for null.
        RecommendUserInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                // Tokens without a field name are passed over instead of being read as keys.
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new RecommendUserInfo();
                }
                // Moves onto the value; every branch consumes exactly that value and nothing more.
                parser.nextToken();
                if ("recommendUser".equals(currentName)) {
                    // UserInfo.parse must end on the user object's closing brace, or the next
                    // nextToken here would read from inside it.
                    info.recommendUser = UserInfo.parse(parser);
                } else if ("mutualFriendsCount".equals(currentName)) {
                    // getValueAsInt coerces: a quoted "3" gives 3, while null or non-numeric text
                    // gives 0.
                    info.mutualFriendsCount = parser.getValueAsInt();
                } else if ("jiemoMutualFriendCount".equals(currentName)) {
                    info.jiemoMutualFriendCount = parser.getValueAsInt();
                } else if ("sameSuperInterest".equals(currentName)) {
                    // getValueAsString returns the text of any scalar, so a number 7 becomes "7".
                    // It returns null for JSON null or a container.
                    info.sameSuperInterest = parser.getValueAsString();
                } else if ("fellow".equals(currentName)) {
                    info.fellow = parser.getValueAsBoolean();
                } else if ("inContacts".equals(currentName)) {
                    info.inContacts = parser.getValueAsBoolean();
                } else if ("sameAcademy".equals(currentName)) {
                    info.sameAcademy = parser.getValueAsBoolean();
                } else if ("sameAcademyandGrade".equals(currentName)) {
                    info.sameAcademyandGrade = parser.getValueAsBoolean();
                } else if ("sameClub".equals(currentName)) {
                    info.sameClub = parser.getValueAsBoolean();
                } else if ("sameMajor".equals(currentName)) {
                    info.sameMajor = parser.getValueAsBoolean();
                } else if ("sameSeniorClass".equals(currentName)) {
                    info.sameSeniorClass = parser.getValueAsBoolean();
                } else if ("sameUniversityClass".equals(currentName)) {
                    info.sameUniversityClass = parser.getValueAsBoolean();
                } else if ("sameUniversityandFellow".equals(currentName)) {
                    info.sameUniversityandFellow = parser.getValueAsBoolean();
                } else if ("seniorSchoolClassmate".equals(currentName)) {
                    info.seniorSchoolClassmate = parser.getValueAsBoolean();
                } else if ("superStar".equals(currentName)) {
                    info.superStar = parser.getValueAsBoolean();
                } else if ("undergraduateAlumni".equals(currentName)) {
                    info.undergraduateAlumni = parser.getValueAsBoolean();
                } else {
                    // Unknown keys are skipped whole, nested values included, so extra server
                    // fields do not break parsing.
                    parser.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * The recommended user; same as getRecommendUser.
     */
    public UserInfo getUser() {
        return recommendUser;
    }

    /**
     * Returns the same reference as getUser, so a change made through either accessor affects one
     * shared UserInfo.
     */
    public UserInfo getRecommendUser() {
        return recommendUser;
    }

    public void setRecommendUser(UserInfo recommendUser) {
        this.recommendUser = recommendUser;
    }

    public int getMutualFriendsCount() {
        return mutualFriendsCount;
    }

    public void setMutualFriendsCount(int mutualFriendsCount) {
        this.mutualFriendsCount = mutualFriendsCount;
    }

    public int getJiemoMutualFriendCount() {
        return jiemoMutualFriendCount;
    }

    public void setJiemoMutualFriendCount(int jiemoMutualFriendCount) {
        this.jiemoMutualFriendCount = jiemoMutualFriendCount;
    }

    public String getSameSuperInterest() {
        return sameSuperInterest;
    }

    public void setSameSuperInterest(String sameSuperInterest) {
        this.sameSuperInterest = sameSuperInterest;
    }

    public boolean isFellow() {
        return fellow;
    }

    public void setFellow(boolean fellow) {
        this.fellow = fellow;
    }

    public boolean isInContacts() {
        return inContacts;
    }

    public void setInContacts(boolean inContacts) {
        this.inContacts = inContacts;
    }

    public boolean isSameAcademy() {
        return sameAcademy;
    }

    public void setSameAcademy(boolean sameAcademy) {
        this.sameAcademy = sameAcademy;
    }

    public boolean isSameAcademyandGrade() {
        return sameAcademyandGrade;
    }

    public void setSameAcademyandGrade(boolean sameAcademyandGrade) {
        this.sameAcademyandGrade = sameAcademyandGrade;
    }

    public boolean isSameClub() {
        return sameClub;
    }

    public void setSameClub(boolean sameClub) {
        this.sameClub = sameClub;
    }

    public boolean isSameMajor() {
        return sameMajor;
    }

    public void setSameMajor(boolean sameMajor) {
        this.sameMajor = sameMajor;
    }

    public boolean isSameSeniorClass() {
        return sameSeniorClass;
    }

    public void setSameSeniorClass(boolean sameSeniorClass) {
        this.sameSeniorClass = sameSeniorClass;
    }

    public boolean isSameUniversityClass() {
        return sameUniversityClass;
    }

    public void setSameUniversityClass(boolean sameUniversityClass) {
        this.sameUniversityClass = sameUniversityClass;
    }

    public boolean isSameUniversityandFellow() {
        return sameUniversityandFellow;
    }

    public void setSameUniversityandFellow(boolean sameUniversityandFellow) {
        this.sameUniversityandFellow = sameUniversityandFellow;
    }

    public boolean isSeniorSchoolClassmate() {
        return seniorSchoolClassmate;
    }

    public void setSeniorSchoolClassmate(boolean seniorSchoolClassmate) {
        this.seniorSchoolClassmate = seniorSchoolClassmate;
    }

    public boolean isSuperStar() {
        return superStar;
    }

    public void setSuperStar(boolean superStar) {
        this.superStar = superStar;
    }

    public boolean isUndergraduateAlumni() {
        return undergraduateAlumni;
    }

    public void setUndergraduateAlumni(boolean undergraduateAlumni) {
        this.undergraduateAlumni = undergraduateAlumni;
    }

    public boolean isAdded() {
        return added;
    }

    /**
     * Nothing here checks this against the other local flags, so added, requesting, sendRequested
     * and removed can all be true together.
     */
    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public boolean isSendRequested() {
        return sendRequested;
    }

    public void setSendRequested(boolean sendRequested) {
        this.sendRequested = sendRequested;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
