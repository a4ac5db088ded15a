/*
 * Carries one creative after a media file has been chosen: duration, icons and that file's type,
 * size and URL, all fixed at construction.
 */
package com.jalnotra.video.vast.model;

import java.util.ArrayList;

/**
 * One linear creative of a VAST ad: its duration in seconds, its icons, and the media file picked
 * for playing (MIME type, width and height, URL). An html creative's URL is its page.
 */
public class VASTCreative {

    /**
     * Boxed, so it may be null, and unboxing a null duration throws NullPointerException.
     */
    private final Integer duration;
    /**
     * Stored and returned as given, not copied, so VideoTasksTest's set on getVastIcons changes
     * what the player reads next.
     */
    private final ArrayList<VASTIcon> vastIcons;
    private final String pickedVideoType;
    /**
     * Width and height are primitive ints, so they are never null, only zero or more.
     */
    private final int pickedVideoWidth;
    private final int pickedVideoHeight;
    private final String pickedVideoUrl;

    public VASTCreative(Integer duration, ArrayList<VASTIcon> vastIcons, String pickedVideoType,
            int pickedVideoWidth, int pickedVideoHeight, String pickedVideoUrl) {
        this.duration = duration;
        this.vastIcons = vastIcons;
        this.pickedVideoType = pickedVideoType;
        this.pickedVideoWidth = pickedVideoWidth;
        this.pickedVideoHeight = pickedVideoHeight;
        this.pickedVideoUrl = pickedVideoUrl;
    }

    public Integer getDuration() {
        return duration;
    }

    public ArrayList<VASTIcon> getVastIcons() {
        return vastIcons;
    }

    public String getPickedVideoType() {
        return pickedVideoType;
    }

    public int getPickedVideoWidth() {
        return pickedVideoWidth;
    }

    public int getPickedVideoHeight() {
        return pickedVideoHeight;
    }

    public String getPickedVideoUrl() {
        return pickedVideoUrl;
    }
}
