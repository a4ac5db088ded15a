/*
 * Stand-in for the ad jar's callback interface of the native ad loader.
 */
package com.jalnotra.listener;

import com.jalnotra.open.NativeAd;

import java.util.ArrayList;

public interface NativeAdEventListener {

    void onNativeAdReceived(ArrayList<NativeAd> ads);

    void onNativeAdReceiveFailed(String msg);
}
