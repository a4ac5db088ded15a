/*
 * Receives banner events: received then displayed after each load or refresh, clicked on a tap,
 * closed from the close button.
 */
package com.jalnotra.open.interfaces;

/**
 * The app's banner listener, set through BannerManager.setBannerListener.
 */
public interface AdViewBannerListener {

    void onAdClicked();

    void onAdDisplayed();

    void onAdReceived();

    void onAdClosed();

    void onAdFailedReceived(String msg);
}
