/*
 * Plain holder for an int state and five boolean flags, with no parsing of its own. Every field is
 * filled only through its setter, so each flag stays false and the state stays 0 until some caller
 * sets them.
 */
package com.brinoto.model;

public class SuperstarStatusInfo {
    private int superstarState;
    private boolean star;
    private boolean info;
    private boolean photo;
    private boolean footprint;
    private boolean post;

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setSuperstarState(int superstarState) {
        this.superstarState = superstarState;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public void setInfo(boolean info) {
        this.info = info;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    public void setFootprint(boolean footprint) {
        this.footprint = footprint;
    }

    public int getSuperstarState() {
        return superstarState;
    }

    public boolean isStar() {
        return star;
    }

    public boolean isInfo() {
        return info;
    }

    public boolean isPhoto() {
        return photo;
    }

    public boolean isFootprint() {
        return footprint;
    }
}
