package com.jalnotra.open;

/**
 * A native ad handed to the app by AdViewNativeListener.onNativeAdReceived. The ad entity AdInfo
 * implements it.
 */
public interface NativeAd {
}
