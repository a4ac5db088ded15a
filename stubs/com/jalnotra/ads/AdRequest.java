/*
 * Stand-in for the ad jar's ad service, shared by the stand-in ad views and VideoAdView: it answers a request
 * from its ids alone, without a network or an ad server.
 */
package com.jalnotra.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.jalnotra.entity.AdInfo;
import com.jalnotra.listener.AdEventListener;

public final class AdRequest {

    /** Returns the failure message for an empty id, or null when both ids are set. */
    public static String checkIds(String appId, String posId) {
        if (TextUtils.isEmpty(appId)) {
            return "appId is empty";
        }
        if (TextUtils.isEmpty(posId)) {
            return "posId is empty";
        }
        return null;
    }

    /** Tells the listener when an id is empty; true when the request is refused. */
    static boolean refuses(String appId, String posId, AdEventListener listener) {
        String error = checkIds(appId, posId);
        if (error != null && listener != null) {
            listener.onAdFailedReceived(error);
        }
        return error != null;
    }

    /** The ad that answers a request for posId. */
    static AdInfo answer(String posId, int sortIndex) {
        AdInfo ad = new AdInfo();
        ad.setTitle("Ad for " + posId);
        ad.setDesc("Stand-in ad " + (sortIndex + 1) + " for position " + posId);
        ad.setSortIndex(sortIndex);
        return ad;
    }

    /** Shows an ad as plain text. */
    static TextView textView(Context context, AdInfo ad) {
        TextView text = new TextView(context);
        text.setText(ad.getTitle());
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        return text;
    }
}
