/*
 * Stand-in for the ad jar's video player, the renderer of a VAST ad over an Activity. It holds
 * the views and the state that the project's VideoProgressTask reads, runs that task on a
 * java.util.Timer and acts on the messages the task sends. A video creative plays in a VideoView,
 * an html one in a WebView inside VideoHostView.
 */
package com.jalnotra.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalnotra.video.VideoAdEventListener;
import com.jalnotra.video.vast.model.TRACKING_EVENTS_TYPE;
import com.jalnotra.video.vast.model.VASTCreative;
import com.jalnotra.video.vast.model.VASTModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VideoViewModel extends FrameLayout {

    /** The frame of the WebView that plays an html creative. */
    static final class VideoHostView extends FrameLayout {
        VideoHostView(Context context) {
            super(context);
        }
    }

    final Context context;
    final ArrayList<VASTModel> mVastModel;
    int adCount;
    int creativeCount;
    volatile boolean hasError;
    volatile boolean isHoldOn;
    boolean isScaled;
    volatile int currentVideoPlayTime;
    int mQuartile;
    int holdOnTime;
    String videoUrl;
    int desiredWidth;
    int desiredHeight;
    final int screenWidth;
    final int screenHeight;
    final VideoView surfaceVideoView;
    final VideoHostView hostView;
    final WebView webView;
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                if (listener != null) {
                    listener.onFailedReceivedVideo("the video did not get ready within 10 seconds");
                }
                close();
            } else if (msg.what == 9) {
                String[] size = ((String) msg.obj).split("&");
                int width = Integer.parseInt(size[0].substring(2));
                int height = Integer.parseInt(size[1].substring(2));
                boolean html = isHtml();
                (html ? webView : surfaceVideoView).setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
                if (html) {
                    hostView.post(new PauseResumeTask(hostView, webView));
                }
            } else if (msg.what == 10) {
                View view = findViewById(msg.arg2);
                if (view != null) {
                    view.setVisibility(msg.arg1);
                }
            } else if (msg.what == 14 || msg.what == 15) {
                skipButton.setVisibility(msg.what == 15 ? VISIBLE : GONE);
            }
        }
    };
    private final VideoAdEventListener listener;
    private final boolean autoClose;
    private final TextView skipText;
    private final Button skipButton;
    private final CircleProgressView progressView;
    private final ArrayList<ImageView> iconViews = new ArrayList<>();
    Timer timer;

    public VideoViewModel(Context context, ArrayList<VASTModel> vastModel, VideoAdEventListener listener,
            boolean autoClose) {
        super(context);
        this.context = context;
        this.mVastModel = vastModel;
        this.listener = listener;
        this.autoClose = autoClose;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        OnClickListener clicked = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoViewModel.this.listener != null) {
                    VideoViewModel.this.listener.onVideoClicked();
                }
            }
        };
        surfaceVideoView = new VideoView(context);
        surfaceVideoView.setOnClickListener(clicked);
        surfaceVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared();
            }
        });
        addView(surfaceVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        hostView = new VideoHostView(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                prepared();
            }
        });
        hostView.setOnClickListener(clicked);
        hostView.addView(webView);
        addView(hostView);
        ImageView closeView = new ImageView(context);
        closeView.setId(10001);
        closeView.setContentDescription("Close");
        closeView.setImageDrawable(solidShape(new OvalShape(), Color.DKGRAY, 48));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        skipText = new TextView(context);
        skipText.setId(10002);
        skipText.setTextColor(Color.WHITE);
        skipText.setVisibility(GONE);
        addView(skipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        progressView = new CircleProgressView(context);
        progressView.setId(10003);
        skipButton = new Button(context);
        skipButton.setId(10006);
        skipButton.setText("Skip");
        skipButton.setVisibility(GONE);
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlay(false);
            }
        });
        addView(skipButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private static ShapeDrawable solidShape(Shape shape, int color, int size) {
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    /** Starts the first creative; the player must already be in the activity's views. */
    public void play() {
        startCreative();
    }

    VASTCreative currentCreative() {
        return mVastModel.get(adCount).getCreativeList().get(creativeCount);
    }

    private boolean isHtml() {
        return currentCreative().getPickedVideoType().matches("text/.*(?i)(html)");
    }

    /** Shows the creative at creativeCount, and ticks in preparing mode until it is prepared. */
    void startCreative() {
        VASTCreative creative = currentCreative();
        currentVideoPlayTime = 0;
        mQuartile = 0;
        holdOnTime = 0;
        isScaled = false;
        isHoldOn = true;
        videoUrl = creative.getPickedVideoUrl();
        for (ImageView icon : iconViews) {
            removeView(icon);
        }
        iconViews.clear();
        for (int i = 0; creative.getVastIcons() != null && i < creative.getVastIcons().size(); i++) {
            ImageView icon = new ImageView(context);
            icon.setId(610001 + i);
            icon.setImageDrawable(solidShape(new RectShape(), Color.rgb(255, 160, 0), 64));
            icon.setVisibility(GONE);
            iconViews.add(icon);
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }
        removeView(progressView);
        if (isHtml()) {
            surfaceVideoView.stopPlayback();
            surfaceVideoView.setVisibility(GONE);
            hostView.setVisibility(VISIBLE);
            webView.loadDataWithBaseURL(null, videoUrl, "text/html", "utf-8", null);
        } else {
            addView(progressView, new LayoutParams(96, 96, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            hostView.setVisibility(GONE);
            surfaceVideoView.setVisibility(VISIBLE);
            surfaceVideoView.setVideoURI(Uri.parse(videoUrl));
        }
        startTimer(true);
    }

    /** The creative is ready: playback and the play time start. */
    void prepared() {
        if (!isHoldOn) {
            return;
        }
        currentVideoPlayTime = 0;
        isHoldOn = false;
        if (!isHtml()) {
            surfaceVideoView.start();
        }
        startTimer(false);
    }

    private void startTimer(boolean preparing) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(newTask(preparing), 250, 250);
    }

    TimerTask newTask(boolean preparing) {
        return new VideoProgressTask(this, preparing, false);
    }

    void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    void showSkipText(String text) {
        skipText.setText(text);
    }

    /** Reports a tracking event of the current creative, on the main thread. */
    void processEvent(final TRACKING_EVENTS_TYPE event) {
        final boolean first = creativeCount == 0;
        final boolean last = creativeCount == mVastModel.get(adCount).getCreativeList().size() - 1;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (event == TRACKING_EVENTS_TYPE.start && first) {
                    listener.onVideoStartPlayed();
                } else if (event == TRACKING_EVENTS_TYPE.complete && last) {
                    listener.onVideoFinished();
                } else {
                    listener.onVideoEvent();
                }
            }
        });
    }

    private void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * false: goes on to the next creative, or after the last one stops, and closes when auto
     * close is on. true: plays the same creative again.
     */
    void switchPlay(boolean replay) {
        timer.cancel();
        if (!replay) {
            if (creativeCount + 1 >= mVastModel.get(adCount).getCreativeList().size()) {
                if (autoClose) {
                    close();
                }
                return;
            }
            creativeCount++;
        }
        startCreative();
    }

    /** Stops playback and removes the player. */
    void close() {
        if (timer != null) {
            timer.cancel();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        surfaceVideoView.stopPlayback();
        parent.removeView(this);
        if (listener != null) {
            listener.onVideoClosed();
        }
    }
}
