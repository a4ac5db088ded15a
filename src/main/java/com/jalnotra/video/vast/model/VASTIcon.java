/*
 * Holds an icon's offset and duration as raw strings for readers to parse; VideoTasksTest shows an
 * empty offset leaving the icon hidden while the tick goes on.
 */
package com.jalnotra.video.vast.model;

/**
 * An icon shown over a creative: offset and duration in seconds, as VAST gives them in text.
 */
public class VASTIcon {

    private final String offset;
    private final String duration;

    public VASTIcon(String offset, String duration) {
        this.offset = offset;
        this.duration = duration;
    }

    public String getOffset() {
        return offset;
    }

    public String getDuration() {
        return duration;
    }
}
