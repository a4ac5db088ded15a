/*
 * Stand-in for the ad jar's SurfaceView video player: the VideoViewModel stand-in, ticked by the
 * project's SurfaceProgressTask, which takes a creative as ready once lastVideoPlayTime is
 * set and shows the skip text in whole seconds.
 */
package com.jalnotra.utils;

import android.content.Context;

import com.jalnotra.video.VideoAdEventListener;
import com.jalnotra.video.vast.model.VASTModel;

import java.util.ArrayList;
import java.util.TimerTask;

public class VideoViewModelSurfaceView extends VideoViewModel {

    /** The play time at which the creative was prepared, -1 until then. */
    volatile int lastVideoPlayTime = -1;

    public VideoViewModelSurfaceView(Context context, ArrayList<VASTModel> vastModel,
            VideoAdEventListener listener, boolean autoClose) {
        super(context, vastModel, listener, autoClose);
    }

    @Override
    void startCreative() {
        lastVideoPlayTime = -1;
        super.startCreative();
    }

    @Override
    void prepared() {
        lastVideoPlayTime = 0;
        super.prepared();
    }

    @Override
    TimerTask newTask(boolean preparing) {
        return new SurfaceProgressTask(this, preparing, false);
    }

    void showSkipText(int seconds) {
        showSkipText(String.valueOf(seconds));
    }
}
