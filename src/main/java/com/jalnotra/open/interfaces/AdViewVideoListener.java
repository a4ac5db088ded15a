/*
 * Receives video events: VideoAdTest hears received and ready after load, then clicked, started,
 * finished and closed over one whole play.
 */
package com.jalnotra.open.interfaces;

/**
 * The app's video ad listener, set through VideoManager.setVideoListener.
 */
public interface AdViewVideoListener {

    void onReceivedVideo();

    void onFailedReceivedVideo(String msg);

    void onVideoReady();

    void onVideoStartPlayed();

    void onVideoFinished();

    void onVideoClosed();

    void onVideoClicked();
}
