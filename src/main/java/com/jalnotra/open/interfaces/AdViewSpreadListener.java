/*
 * Receives splash events: on load the tests hear received, renderSuccess and displayed, and at the
 * countdown's end prepareClosed then closed.
 */
package com.jalnotra.open.interfaces;

/**
 * The app's splash listener, set through SpreadManager.setSpreadListener.
 */
public interface AdViewSpreadListener {

    void onAdClicked();

    void onAdDisplayed();

    void onAdReceived();

    void onAdClosed();

    void onAdFailedReceived(String msg);

    void onAdSpreadPrepareClosed();

    void onRenderSuccess();
}
