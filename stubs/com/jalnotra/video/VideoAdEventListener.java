/*
 * Stand-in for the ad jar's callback interface of the video ad view and its players.
 */
package com.jalnotra.video;

public interface VideoAdEventListener {

    void onReceivedVideo();

    void onFailedReceivedVideo(String msg);

    void onVideoReady(boolean isReady);

    void onVideoStartPlayed();

    void onVideoFinished();

    void onVideoClosed();

    void onVideoEvent();

    void onVideoClicked();
}
