/*
 * Declares the banner calls an app makes. AdFormatsTest loads first, since setting a listener
 * before load throws, then sets the listener, refresh and close button, and places the layout.
 */
package com.jalnotra.open;

import android.content.Context;
import android.view.View;

import com.jalnotra.open.interfaces.AdViewBannerListener;

/**
 * Public banner API, implemented by BannerAdImpl.
 */
public interface BannerManager {

    void loadBannerAd(Context context, String appId, String posId, int adSize);

    void setBannerListener(AdViewBannerListener listener);

    /**
     * AdFormatsTest treats time as seconds: a value of 10 brings a new received and displayed
     * after ten virtual seconds.
     */
    void setRefreshTime(int time);

    void setShowCloseBtn(boolean show);

    View getBannerLayout();

    void setBannerStopRequest();
}
