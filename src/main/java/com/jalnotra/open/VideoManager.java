/*
 * Declares the video calls: load, listen and style the player, then call playVideo once isReady is
 * true; VideoAdTest shows isReady turning false as soon as playing starts.
 */
package com.jalnotra.open;

import android.content.Context;

import com.jalnotra.open.interfaces.AdViewVideoListener;

/**
 * Public video ad API, implemented by VideoAdImpl.
 */
public interface VideoManager {

    void setVideoListener(AdViewVideoListener listener);

    void loadVideoAd(Context context, String appId, String posId);

    void setVideoBackgroungColor(String val);

    void autoCloseEnable(boolean enable);

    void setVideoOrientation(int orientation);

    void playVideo(Context context);

    boolean isReady();
}
