/*
 * Adapts VideoAdView to VideoManager. loadVideoAd obtains the view through its static getInstance
 * and starts a load, setVideoListener wraps the caller's listener, and playVideo and the setters
 * forward to the view. The listener must be set after loadVideoAd, while the other methods are
 * no-ops before it. isReady reports false until a view exists.
 */
package com.jalnotra.open;

import android.content.Context;

import com.jalnotra.open.interfaces.AdViewVideoListener;
import com.jalnotra.video.VideoAdEventListener;
import com.jalnotra.video.VideoAdView;

public final class VideoAdImpl  implements VideoManager{

    private VideoAdView videoAd;

    @Override
    public final void setVideoListener(final AdViewVideoListener listener) {
        // Not null-checked: calling this before loadVideoAd throws NullPointerException.
        videoAd.setVideoAdEventListener(new VideoAdEventListener() {
            // Keeps the listener in a field of the wrapper, and each forward checks it for null.
            private AdViewVideoListener videoListener = listener;

            @Override
            public final void onReceivedVideo() {
                if (videoListener != null){
                    videoListener.onReceivedVideo();
                }
            }

            @Override
            public final void onFailedReceivedVideo(String msg) {
                if (videoListener != null){
                    videoListener.onFailedReceivedVideo(msg);
                }
            }

            // The boolean is not passed on, so the listener gets onVideoReady whether isReady is
            // true or false.
            @Override
            public final void onVideoReady(boolean isReady) {
                if (videoListener != null){
                    videoListener.onVideoReady();
                }
            }

            @Override
            public final void onVideoStartPlayed() {
                if (videoListener != null){
                    videoListener.onVideoStartPlayed();
                }
            }

            @Override
            public final void onVideoFinished() {
                if (videoListener != null){
                    videoListener.onVideoFinished();
                }
            }

            @Override
            public final void onVideoClosed() {
                if (videoListener != null) {
                    videoListener.onVideoClosed();
                }
            }

            // This event is not forwarded; it has no counterpart on the caller's listener here.
            @Override
            public final void onVideoEvent() {

            }

            @Override
            public final void onVideoClicked() {
                if (videoListener != null) {
                    videoListener.onVideoClicked();
                }
            }
        });
    }

    @Override
    public final void loadVideoAd(Context context, String appId, String posId) {
        // Obtained through the static getInstance rather than constructed, and the load starts at
        // once with appId and posId.
        videoAd = VideoAdView.getInstance(context);
        videoAd.loadAd(appId, posId, false);
    }

    @Override
    public final void setVideoBackgroungColor(String val) {
        // The color string goes to the view unchanged and is ignored before load.
        if (videoAd != null) {
            videoAd.setVideoBackgroundColor(val);
        }
    }

    @Override
    public final void autoCloseEnable(boolean enable) {
        if (videoAd != null) {
            videoAd.autoCloseEnable(enable);
        }
    }

    @Override
    public final void setVideoOrientation(int orientation) {
        if (videoAd != null) {
            videoAd.setVideoOrientation(orientation);
        }
    }
    @Override
    public final void playVideo(Context context) {
        // Plays on the given context, and does nothing before loadVideoAd.
        if (videoAd != null) {
            videoAd.playVideo(context);
        }
    }

    @Override
    public final boolean isReady() {
        boolean isReady = false;
        if (videoAd != null) {
            isReady = videoAd.isReady();
        }
        return isReady;
    }
}
