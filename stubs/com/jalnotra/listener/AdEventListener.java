/*
 * Stand-in for the ad jar's callback interface of the banner, interstitial and splash views.
 */
package com.jalnotra.listener;

public interface AdEventListener {

    void onAdClicked();

    void onAdDisplayed();

    void onAdReady();

    void onAdReceived();

    void onAdClosed();

    void onAdFailedReceived(String msg);

    void onAdSpreadPrepareClosed();

    void onRenderSuccess();
}
