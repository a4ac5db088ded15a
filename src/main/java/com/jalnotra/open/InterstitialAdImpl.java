/*
 * Adapts InterstitialAdView to InstlManager. loadInstlAd stores a new view, setInstlListener wraps
 * the caller's listener in an AdEventListener, and the display settings and show calls forward to
 * the stored view. Call order matters: load first, then the listener, then show.
 */
package com.jalnotra.open;

import android.app.Activity;
import android.content.Context;

import com.jalnotra.ads.InterstitialAdView;
import com.jalnotra.listener.AdEventListener;
import com.jalnotra.open.interfaces.AdViewInstlListener;

public final class InterstitialAdImpl implements InstlManager {

    private InterstitialAdView interstitialAd;

    @Override
    public final void loadInstlAd(Context context,  String appId, String posId, boolean canClose) {
        // canClose is passed straight to the view constructor. A reload replaces the view along
        // with any listener attached to it.
        interstitialAd = new InterstitialAdView(context, appId, posId, canClose);
    }

    @Override
    public final void setInstlListener(final AdViewInstlListener listener) {
        // Not null-checked: calling this before loadInstlAd throws NullPointerException.
        interstitialAd.setAdEventListener(new AdEventListener() {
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

            // Unlike the banner adapter, the ready event is forwarded here. The
            // spread-prepare-closed and render-success events are still dropped.
            @Override
            public final void onAdReady() {
                if (listener != null) {
                    listener.onAdReady();
                }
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
    public final void setDisplayMode(int mode) {
        // Does nothing before loadInstlAd, and the mode is not remembered for a later load.
        if (interstitialAd != null) {
            interstitialAd.setDisplayMode(mode);
        }
    }

    @Override
    public final void showInstl(Activity activity) {
        // Does nothing before loadInstlAd. The activity is handed to the view for showing.
        if (interstitialAd != null) {
            interstitialAd.showInstl(activity);
        }
    }



    @Override
    public final void destroy() {

    }



}
