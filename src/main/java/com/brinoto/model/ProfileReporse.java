/*
 * Mutable result holder for a profile lookup: a UserInfo, several int counts, a block flag, a
 * distance, a name-state code, a school-filter flag and a list of InterestInfo. Values arrive only
 * through the setters; nothing here parses or checks them.
 */
package com.brinoto.model;

import java.util.List;

public class ProfileReporse {
	private UserInfo user;
	private int footprintCount;
	private boolean block;
    private double distance;
    private int schoolUserCount;
    private int academyUserCount;
    private int yearUserCount;
    private int nameState;
    private boolean showSchoolFilter;
    /**
     * Null until setInterests; the setter stores the caller's list itself, so later changes to
     * that list show through here.
     */
    private List<InterestInfo> interests;
    /**
     * Set separately from interests and never derived from its size, so the two can disagree.
     */
    private int interestCount;
    public List<InterestInfo> getInterests() {
		return interests;
	}
	public void setInterests(List<InterestInfo> interests) {
		this.interests = interests;
	}
	public int getInterestCount() {
		return interestCount;
	}
	public void setInterestCount(int interestCount) {
		this.interestCount = interestCount;
	}
	public boolean isShowSchoolFilter() {
		return showSchoolFilter;
	}

	public void setShowSchoolFilter(boolean showSchoolFilter) {
		this.showSchoolFilter = showSchoolFilter;
	}

	public int getSchoolUserCount() {
		return schoolUserCount;
	}

	public void setSchoolUserCount(int schoolUserCount) {
		this.schoolUserCount = schoolUserCount;
	}

	public int getAcademyUserCount() {
		return academyUserCount;
	}

	public void setAcademyUserCount(int academyUserCount) {
		this.academyUserCount = academyUserCount;
	}

	public int getYearUserCount() {
		return yearUserCount;
	}

	public void setYearUserCount(int yearUserCount) {
		this.yearUserCount = yearUserCount;
	}

	public int getNameState() {
		return nameState;
	}

	public void setNameState(int nameState) {
		this.nameState = nameState;
	}

	public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public boolean isBlock() {
		return block;
	}

	public void setBlock(boolean block) {
		this.block = block;
	}

	public int getFootprintCount() {
		return footprintCount;
	}

	public void setFootprintCount(int footprintCount) {
		this.footprintCount = footprintCount;
	}

	@Override
	public String toString() {
		// Labels for the counts, name state and filter carry an m prefix unlike the field names,
		// block is labelled isBlock, and a null interests list prints as null.
		return "ProfileReporse [user=" + user + ", footprintCount=" + footprintCount + ", isBlock=" + block + ","
				+ " distance=" + distance +","
				+ " mSchoolUserCount=" + schoolUserCount + ","
				+ " mAcademyUserCount=" + academyUserCount + ","
				+ " mYearUserCount=" + yearUserCount + ","
				+ " mNameState=" + nameState +","
				+ " mShowSchoolFilter=" + showSchoolFilter  +","
				+ " interestCount=" + interestCount + ", interests=" + interests
				+ "]";
	}

}
