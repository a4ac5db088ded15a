/*
 * Names the tracking points in playback order; the lowercase constants match VAST's own event
 * names.
 */
package com.jalnotra.video.vast.model;

/**
 * The VAST tracking events that the video player reports.
 */
public enum TRACKING_EVENTS_TYPE {
    start, firstQuartile, midpoint, thirdQuartile, complete
}
