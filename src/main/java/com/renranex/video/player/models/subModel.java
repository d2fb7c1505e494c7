package com.renranex.video.player.models;

/**
 * The constructor takes app_id, rating, device_name, review. This is not the field order, and
 * swapping the two strings still compiles.
 */
public class subModel {
    private int app_id;
    private String device_name;
    private int rating;
    private String review;

    /**
     * Values are stored as given, without any range check on rating.
     */
    public subModel(int app_id, int rating, String device_name, String review) {
        this.app_id = app_id;
        this.rating = rating;
        this.device_name = device_name;
        this.review = review;
    }

    public int getAppID() {
        return this.app_id;
    }

    public String getDeviceName() {
        return this.device_name;
    }

    public int getRating() {
        return this.rating;
    }

    public String getReview() {
        return this.review;
    }

    public void setAppID(int app_id) {
        this.app_id = app_id;
    }

    public void setDeviceName(String device_name) {
        this.device_name = device_name;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
