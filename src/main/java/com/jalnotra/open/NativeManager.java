/*
 * Declares the native ad calls: load binds the app and position ids, and requestAd(n) then answers
 * the listener once with n ads, or fails when n is 0.
 */
package com.jalnotra.open;

import android.content.Context;

import com.jalnotra.open.interfaces.AdViewNativeListener;

/**
 * Public native ad API, implemented by NativeAdImpl.
 */
public interface NativeManager {

    void loadNativeAd(Context context, String appId, String posId);

    void setNativeListener(AdViewNativeListener listener);

    void setBrowserType(int mode);

    void setAdSize(int width, int height);

    void destroy();

    void requestAd(int requestNumber);

    void setAdAct(int adAct);
}
