/*
 * Adapts BannerAdView to the BannerManager interface. loadBannerAd creates the view and stores it
 * in one field, and every other method acts on that field. setBannerListener must come after
 * loadBannerAd, while the remaining setters quietly do nothing until then. Each load replaces the
 * previous view, so a listener attached before a reload does not carry over to the new view.
 */
package com.jalnotra.open;

import android.content.Context;
import android.view.View;

import com.jalnotra.ads.BannerAdView;
import com.jalnotra.listener.AdEventListener;
import com.jalnotra.open.interfaces.AdViewBannerListener;

public final class BannerAdImpl implements BannerManager{

    private BannerAdView bannerAd;

    @Override
    public final void loadBannerAd(Context context, String appId, String posId, int adSize) {
        // Each call builds a new view and drops the old one, so settings such as the refresh time
        // must be applied again after a reload.
        bannerAd = new BannerAdView(context, appId, posId, adSize, 30);
    }

    @Override
    public final void setBannerListener(final AdViewBannerListener listener) {
        // No null check here: calling this before loadBannerAd throws NullPointerException, unlike
        // the setters below.
        bannerAd.setAdEventListener(new AdEventListener() {

            @Override
            public final void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public final void onAdDisplayed() {
                if (listener != null) {
                    listener.onAdDisplayed();
                }
            }

            // Ready, spread-prepare-closed and render-success events are not passed on, so a
            // banner listener only ever sees click, display, receive, close and failure.
            @Override
            public final void onAdReady() {

            }

            @Override
            public final void onAdReceived() {
                if (listener != null) {
                    listener.onAdReceived();
                }
            }

            @Override
            public final void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public final void onAdFailedReceived(String msg) {
                if (listener != null) {
                    listener.onAdFailedReceived(msg);
                }
            }

            @Override
            public final void onAdSpreadPrepareClosed() {

            }

            @Override
            public final void onRenderSuccess() {

            }
        });
    }

    @Override
    public final void setRefreshTime(int time) {
        // Before loadBannerAd this call does nothing, and the value is not stored for a later
        // load.
        if (bannerAd != null) {
            bannerAd.setRefreshTime(time);
        }
    }

    @Override
    public final void setShowCloseBtn(boolean show) {
        if (bannerAd!= null) {
            bannerAd.setShowCloseBtn(show);
        }
    }

    @Override
    public final View getBannerLayout() {
        // Returns null before loadBannerAd. The host adds this returned view to its layout.
        return bannerAd;
    }

    @Override
    public final void setBannerStopRequest() {
        if (bannerAd!= null) {
            bannerAd.stopRequest();
        }
    }

}
