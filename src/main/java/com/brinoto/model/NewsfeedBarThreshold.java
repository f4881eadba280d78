/*
 * Plain holder for three int thresholds, numberOfPost, numberOfPeople and numberOfShowShouldaKnow,
 * exposed only through matching getters and setters. Each reads as zero until its setter runs.
 */
package com.brinoto.model;

public class NewsfeedBarThreshold {

    private int numberOfPost;
    private int numberOfPeople;
    private int numberOfShowShouldaKnow;

    public int getNumberOfPost() {
        return numberOfPost;
    }

    public void setNumberOfPost(int numberOfPost) {
        this.numberOfPost = numberOfPost;
    }

    public int getNumberOfPeople() {
        return numberOfPeople;
    }

    public void setNumberOfPeople(int numberOfPeople) {
        this.numberOfPeople = numberOfPeople;
    }

    public int getNumberOfShowShouldaKnow() {
        return numberOfShowShouldaKnow;
    }

    public void setNumberOfShowShouldaKnow(int numberOfShowShouldaKnow) {
        this.numberOfShowShouldaKnow = numberOfShowShouldaKnow;
    }
}
