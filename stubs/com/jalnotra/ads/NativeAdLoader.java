/*
 * Stand-in for the ad jar's native ad loader: it asks the stand-in ad service for the number of
 * ads requested and hands them on as AdInfo entities.
 */
package com.jalnotra.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalnotra.entity.AdInfo;
import com.jalnotra.listener.NativeAdEventListener;
import com.jalnotra.open.NativeAd;

import java.util.ArrayList;

public class NativeAdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private NativeAdEventListener listener;
    private Integer width;
    private Integer height;
    private int adAct;

    public NativeAdLoader(Context context, String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setAdAct(int adAct) {
        this.adAct = adAct;
    }

    public void requestAd(final int requestNumber) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = AdRequest.checkIds(appId, posId);
                if (error == null && requestNumber < 1) {
                    error = "requestNumber is " + requestNumber + ", at least 1 is needed";
                }
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onNativeAdReceiveFailed(error);
                    return;
                }
                ArrayList<NativeAd> ads = new ArrayList<>();
                for (int i = 0; i < requestNumber; i++) {
                    AdInfo ad = AdRequest.answer(posId, i);
                    ad.setWidth(width);
                    ad.setHeight(height);
                    ads.add(ad);
                }
                listener.onNativeAdReceived(ads);
            }
        });
    }

    /** Drops the answers still pending. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
