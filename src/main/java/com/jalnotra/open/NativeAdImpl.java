/*
 * Adapts NativeAdLoader to NativeManager. loadNativeAd creates the loader, and each other method
 * guards against its absence, so calls made before loading are silently ignored. Results arrive
 * through the listener as a list of NativeAd objects, the interface that AdInfo implements.
 */
package com.jalnotra.open;

import android.content.Context;

import com.jalnotra.ads.NativeAdLoader;
import com.jalnotra.listener.NativeAdEventListener;
import com.jalnotra.open.interfaces.AdViewNativeListener;

import java.util.ArrayList;

public final class NativeAdImpl implements NativeManager {

    private NativeAdLoader nativeAd;
    /**
     * The value -9 marks that no size is stored. requestAd reapplies width and height only when
     * both differ from -9.
     */
    private int width=-9;
    private int height=-9;

    @Override
    public final void loadNativeAd(Context context,  String appId, String posId) {
        nativeAd = new NativeAdLoader(context, appId, posId);
    }

    @Override
    public final void setNativeListener(final AdViewNativeListener listener) {
        // A listener passed in before loadNativeAd is dropped, because this guard skips
        // registration and nothing keeps it.
        if (nativeAd != null) {
            nativeAd.setNativeAdEventListener(new NativeAdEventListener() {
                // Keeps the listener in a field of the wrapper, which is checked for null before
                // each forward.
                private AdViewNativeListener nativeListener = listener;
                @Override
                public final void onNativeAdReceived(ArrayList<NativeAd> ads) {
                    if (nativeListener != null) {
                        nativeListener.onNativeAdReceived(ads);
                    }
                }

                @Override
                public final void onNativeAdReceiveFailed(String msg) {
                    if (nativeListener != null) {
                        nativeListener.onNativeAdReceiveFailed(msg);
                    }
                }
            });
        }
    }

    @Override
    public final void setBrowserType(int mode) {
    }

    @Override
    public final void setAdSize(int width, int height) {
        // The size goes straight to the loader and is not stored in the width and height fields.
        if (nativeAd != null) {
            nativeAd.setAdSize(width, height);
        }
    }

    @Override
    public final void destroy() {
        // Delegates teardown to the loader, but keeps the reference, so later calls still reach
        // that destroyed loader.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * The request count passes through unchanged. The stored size is applied first, so it takes
     * effect for this request.
     */
    @Override
    public final void requestAd(int requestNumber) {
        if (nativeAd != null) {
            if(width != -9 && height != -9) {
                nativeAd.setAdSize(width, height);
            }
            nativeAd.requestAd(requestNumber);
        }
    }




    @Override
    public final void setAdAct(int adAct) {
        if (nativeAd != null) {
            nativeAd.setAdAct(adAct);
        }
    }

}
