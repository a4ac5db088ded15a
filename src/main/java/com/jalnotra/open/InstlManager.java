/*
 * Declares the interstitial calls: load, then listen; after received and ready are heard,
 * showInstl opens the ad in a dialog, and destroy releases it.
 */
package com.jalnotra.open;

import android.app.Activity;
import android.content.Context;

import com.jalnotra.open.interfaces.AdViewInstlListener;

/**
 * Public interstitial API, implemented by InterstitialAdImpl.
 */
public interface InstlManager {

    void loadInstlAd(Context context, String appId, String posId, boolean canClose);

    void setInstlListener(AdViewInstlListener listener);

    void setDisplayMode(int mode);

    void showInstl(Activity activity);

    void destroy();
}
