/*
 * Receives interstitial events: after load the tests hear received then ready, and later
 * displayed, clicked and closed around the dialog.
 */
package com.jalnotra.open.interfaces;

/**
 * The app's interstitial listener, set through InstlManager.setInstlListener.
 */
public interface AdViewInstlListener {

    void onAdClicked();

    void onAdDisplayed();

    void onAdReady();

    void onAdReceived();

    void onAdClosed();

    void onAdFailedReceived(String msg);
}
