/*
 * Plain value holder pairing a post with its distance and city. It has no JSON reading of its own,
 * so other code fills it through the setters.
 */
package com.brinoto.model;

public class FeedView {
    private PostInfo post;
    private double distance;
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public PostInfo getPost() {
        return post;
    }

    public void setPost(PostInfo post) {
        this.post = post;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
