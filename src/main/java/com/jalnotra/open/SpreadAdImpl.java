/*
 * Adapts SpreadAdView to SpreadManager. loadSpreadAd builds the view inside the caller's parent
 * ViewGroup, and the listener, appearance, notify-type and lifecycle methods forward to it. Apart
 * from setSpreadListener, every method tolerates a missing view and does nothing. Of all the
 * adapters, this one forwards the most events: every event except ready.
 */
package com.jalnotra.open;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.jalnotra.ads.SpreadAdView;
import com.jalnotra.listener.AdEventListener;
import com.jalnotra.open.interfaces.AdViewSpreadListener;

public final class SpreadAdImpl implements SpreadManager{

    private SpreadAdView spreadAd;

    @Override
    public final void loadSpreadAd(Context context, String appId, String posId, ViewGroup parentView) {
        // The ad view is created against the supplied parent. A second call replaces the stored
        // view and any listener attached to it.
        spreadAd = new SpreadAdView(context, appId, posId, parentView);
    }

    @Override
    public final void setSpreadListener(final AdViewSpreadListener listener) {
        // Not null-checked: calling this before loadSpreadAd throws NullPointerException.
        spreadAd.setAdEventListener(new AdEventListener() {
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

            // Forwarded only by this adapter; the banner and interstitial adapters drop this
            // event.
            @Override
            public final void onAdSpreadPrepareClosed() {
                if (listener != null) {
                    listener.onAdSpreadPrepareClosed();
                }
            }

            // Also forwarded only here, so render success reaches a spread listener and no other.
            @Override
            public final void onRenderSuccess() {
                if (listener != null){
                    listener.onRenderSuccess();
                }
            }
        });
    }

    @Override
    public final void setBackgroundColor(int color) {
        // The color and drawable setters are ignored before loadSpreadAd and not stored for later.
        if (spreadAd != null) {
            spreadAd.setBackgroundColor(color);
        }
    }

    @Override
    public final void setBackgroundDrawable(Drawable bg) {
        if (spreadAd != null) {
            spreadAd.setBackgroundDrawable(bg);
        }
    }


    @Override
    public final void setSpreadNotifyType(int type) {
        if (spreadAd != null) {
            spreadAd.setSpreadNotifyType(type);
        }
    }

    /**
     * Forwards the host's resume to the view. It is meant to be called from the activity's
     * matching lifecycle callback.
     */
    @Override
    public final void onResume() {
        if (spreadAd != null) {
            spreadAd.onResume();
        }
    }

    /**
     * Forwards the pause in the same way, and does nothing before load.
     */
    @Override
    public final void onPause() {
        if (spreadAd != null) {
            spreadAd.onPause();
        }
    }

    @Override
    public final void destroy() {
        // Delegates teardown but keeps the reference, so later calls still reach the destroyed
        // view.
        if (spreadAd != null) {
            spreadAd.destroy();
        }
    }


}
