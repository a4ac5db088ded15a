/*
 * Receives native ads as one list sized by requestAd, or a failure message such as an empty appId
 * or a count of 0.
 */
package com.jalnotra.open.interfaces;

import com.jalnotra.open.NativeAd;

import java.util.ArrayList;

/**
 * The app's native ad listener, set through NativeManager.setNativeListener.
 */
public interface AdViewNativeListener {

    void onNativeAdReceived(ArrayList<NativeAd> ads);

    void onNativeAdReceiveFailed(String msg);
}
