/*
 * Declares the splash calls: load into a parent view, listen, style the background, and forward
 * the host's onPause and onResume; AdFormatsTest shows the countdown holding while paused and the
 * splash view leaving the parent when it ends.
 */
package com.jalnotra.open;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.jalnotra.open.interfaces.AdViewSpreadListener;

/**
 * Public splash ad API, implemented by SpreadAdImpl.
 */
public interface SpreadManager {

    void loadSpreadAd(Context context, String appId, String posId, ViewGroup parentView);

    void setSpreadListener(AdViewSpreadListener listener);

    void setBackgroundColor(int color);

    void setBackgroundDrawable(Drawable bg);

    void setSpreadNotifyType(int type);

    void onResume();

    void onPause();

    void destroy();
}
