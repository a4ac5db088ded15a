/*
 * Stand-in for the ad jar's video ad service: loadAd answers with one VAST ad made from the
 * request, without a network or an ad server, and playVideo puts the stand-in player over the
 * activity.
 */
package com.jalnotra.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalnotra.ads.AdRequest;
import com.jalnotra.utils.VideoViewModel;
import com.jalnotra.utils.VideoViewModelSurfaceView;
import com.jalnotra.video.vast.model.ExtensionBean;
import com.jalnotra.video.vast.model.VASTCreative;
import com.jalnotra.video.vast.model.VASTIcon;
import com.jalnotra.video.vast.model.VASTModel;

import java.util.ArrayList;

public class VideoAdView {

    private static VideoAdView instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoAdEventListener listener;
    private ArrayList<VASTModel> vastModels;
    private boolean surface;
    private boolean autoClose;
    private String backgroundColor = "#000000";
    private Integer orientation;

    public static VideoAdView getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdView();
        }
        return instance;
    }

    public void setVideoAdEventListener(VideoAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String appId, final String posId, boolean surface) {
        this.surface = surface;
        vastModels = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = AdRequest.checkIds(appId, posId);
                if (error != null) {
                    if (listener != null) {
                        listener.onFailedReceivedVideo(error);
                    }
                    return;
                }
                vastModels = answer(posId);
                if (listener != null) {
                    listener.onReceivedVideo();
                    listener.onVideoReady(true);
                }
            }
        });
    }

    private static ArrayList<VASTModel> answer(String posId) {
        String videoUrl = "file:///android_asset/" + posId + ".mp4";
        String page = "<html><body style=\"margin:0\"><video id=\"video\" src=\"" + videoUrl
                + "\" autoplay playsinline style=\"width:100%;height:100%\"></video><script>"
                + "function pauseVideo(){document.getElementById('video').pause();}"
                + "function playVideo(){document.getElementById('video').play();}"
                + "</script></body></html>";
        ArrayList<VASTIcon> icons = new ArrayList<>();
        icons.add(new VASTIcon("1", "1"));
        ArrayList<VASTCreative> creatives = new ArrayList<>();
        creatives.add(new VASTCreative(3, icons, "video/mp4", 640, 360, videoUrl));
        creatives.add(new VASTCreative(2, null, "text/html", 0, 0, page));
        ArrayList<VASTModel> models = new ArrayList<>();
        models.add(new VASTModel(creatives, new ExtensionBean(1, 1)));
        return models;
    }

    public boolean isReady() {
        return vastModels != null;
    }

    public void setVideoBackgroundColor(String color) {
        backgroundColor = color;
    }

    public void autoCloseEnable(boolean enable) {
        autoClose = enable;
    }

    public void setVideoOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** Plays the loaded ad over the activity; does nothing while no ad is ready. */
    public void playVideo(Context context) {
        if (vastModels == null) {
            return;
        }
        Activity activity = (Activity) context;
        VideoViewModel player = surface
                ? new VideoViewModelSurfaceView(activity, vastModels, listener, autoClose)
                : new VideoViewModel(activity, vastModels, listener, autoClose);
        vastModels = null;
        player.setBackgroundColor(Color.parseColor(backgroundColor));
        if (orientation != null) {
            activity.setRequestedOrientation(orientation);
        }
        activity.addContentView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        player.play();
    }
}
