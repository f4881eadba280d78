/*
 * A plain mutable holder with no logic of its own. Each of its thirteen fields has a getter and a
 * setter that return and store the value as given, so lists handed in are shared with the caller
 * rather than copied. Unset fields stay at Java defaults: null for objects and lists, 0 for
 * counts, false for flags.
 */
package com.brinoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A matched user as "matchFriend/entity" and the profile return it (mapped by property name).
 */
public class MatchedFriendInfo {
    /**
     * Nothing here checks user for null, so readers must handle a record whose user was never set.
     */
    private UserInfo user;
    /**
     * Kept as the raw int; this class gives its values no meaning.
     */
    private int relationStatus;
    private boolean block;
    private boolean friended;
    private boolean faved;
    private SinaInfo sina;
    /**
     * Typed as ArrayList, like interests, while mutualFriends is a List, so these two setters
     * accept only ArrayList instances.
     */
    private ArrayList<InterestInfo> mutualInterests;
    private List<String> mutualFriends;
    private int faverCount;
    private ArrayList<InterestInfo> interests;
    private long timestamp;
    private int footprintCount;
    private int photoCount;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isFriended() {
        return friended;
    }

    public void setFriended(boolean friended) {
        this.friended = friended;
    }

    public boolean isFaved() {
        return faved;
    }

    public void setFaved(boolean faved) {
        this.faved = faved;
    }

    public SinaInfo getSina() {
        return sina;
    }

    public void setSina(SinaInfo sina) {
        this.sina = sina;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it also changes this object's
     * state.
     */
    public ArrayList<InterestInfo> getMutualInterests() {
        return mutualInterests;
    }

    public void setMutualInterests(ArrayList<InterestInfo> mutualInterests) {
        this.mutualInterests = mutualInterests;
    }

    public List<String> getMutualFriends() {
        return mutualFriends;
    }

    public void setMutualFriends(List<String> mutualFriends) {
        this.mutualFriends = mutualFriends;
    }

    public int getFaverCount() {
        return faverCount;
    }

    public void setFaverCount(int faverCount) {
        this.faverCount = faverCount;
    }

    public ArrayList<InterestInfo> getInterests() {
        return interests;
    }

    public void setInterests(ArrayList<InterestInfo> interests) {
        this.interests = interests;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFootprintCount() {
        return footprintCount;
    }

    public void setFootprintCount(int footprintCount) {
        this.footprintCount = footprintCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }
}
