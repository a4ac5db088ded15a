/*
 * Stand-in for the ad jar's banner view: it asks the stand-in ad service for an ad on creation
 * and again every refresh period, and shows the answer as text.
 */
package com.jalnotra.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalnotra.entity.AdInfo;
import com.jalnotra.listener.AdEventListener;

public class BannerAdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private final Button closeButton;
    private AdEventListener listener;
    private AdInfo ad;
    private int refreshTime;
    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            if (AdRequest.refuses(appId, posId, listener)) {
                return;
            }
            showAd(AdRequest.answer(posId, 0));
            handler.postDelayed(this, refreshTime * 1000L);
        }
    };

    public BannerAdView(Context context, String appId, String posId, int adSize, int refreshTime) {
        super(context);
        this.appId = appId;
        this.posId = posId;
        this.refreshTime = refreshTime;
        closeButton = new Button(context);
        closeButton.setText("Close");
        closeButton.setVisibility(GONE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                stopRequest();
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        handler.post(request);
    }

    private void showAd(AdInfo ad) {
        this.ad = ad;
        removeAllViews();
        addView(AdRequest.textView(getContext(), ad));
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END));
        if (listener != null) {
            listener.onAdReceived();
            if (isAttachedToWindow()) {
                listener.onAdDisplayed();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null && listener != null) {
            listener.onAdDisplayed();
        }
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(int time) {
        refreshTime = time;
    }

    public void setShowCloseBtn(boolean show) {
        closeButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void stopRequest() {
        handler.removeCallbacks(request);
    }
}
