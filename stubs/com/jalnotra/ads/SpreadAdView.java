/*
 * Stand-in for the ad jar's splash view: it puts itself into the parent it is given, asks the
 * stand-in ad service for an ad, shows the answer as text for five seconds and then removes
 * itself.
 */
package com.jalnotra.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnotra.listener.AdEventListener;

public class SpreadAdView extends FrameLayout {

    private static final int COUNTDOWN_SECONDS = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewGroup parentView;
    private AdEventListener listener;
    private int spreadNotifyType;
    private int secondsLeft = -1;
    private boolean paused;
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
                return;
            }
            if (listener != null) {
                listener.onAdSpreadPrepareClosed();
            }
            parentView.removeView(SpreadAdView.this);
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    };

    public SpreadAdView(Context context, final String appId, final String posId, ViewGroup parentView) {
        super(context);
        this.parentView = parentView;
        parentView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdRequest.refuses(appId, posId, listener)) {
                    return;
                }
                addView(AdRequest.textView(getContext(), AdRequest.answer(posId, 0)));
                if (listener != null) {
                    listener.onAdReceived();
                    listener.onRenderSuccess();
                    listener.onAdDisplayed();
                }
                secondsLeft = COUNTDOWN_SECONDS;
                if (!paused) {
                    handler.postDelayed(countdown, 1000);
                }
            }
        });
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setSpreadNotifyType(int type) {
        spreadNotifyType = type;
    }

    /** Holds the countdown where it is. */
    public void onPause() {
        paused = true;
        handler.removeCallbacks(countdown);
    }

    /** Goes on with a held countdown. */
    public void onResume() {
        if (paused && secondsLeft > 0) {
            handler.postDelayed(countdown, 1000);
        }
        paused = false;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        parentView.removeView(this);
    }
}
