/*
 * Stand-in for the ad jar's interstitial: it asks the stand-in ad service for an ad on creation
 * and shows the answer as text in a Dialog.
 */
package com.jalnotra.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotra.entity.AdInfo;
import com.jalnotra.listener.AdEventListener;

public class InterstitialAdView {

    private final boolean canClose;
    private AdEventListener listener;
    private AdInfo ad;
    private int displayMode;

    public InterstitialAdView(Context context, final String appId, final String posId, boolean canClose) {
        this.canClose = canClose;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdRequest.refuses(appId, posId, listener)) {
                    return;
                }
                ad = AdRequest.answer(posId, 0);
                if (listener != null) {
                    listener.onAdReceived();
                    listener.onAdReady();
                }
            }
        });
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /** Shows the received ad over the activity; does nothing while no ad is received. */
    public void showInstl(Activity activity) {
        if (ad == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = AdRequest.textView(activity, ad);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        content.addView(text);
        if (canClose) {
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            content.addView(close);
        }
        dialog.setContentView(content);
        dialog.setCancelable(canClose);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }
}
