package com.jalnotra.utils;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalnotra.video.vast.model.TRACKING_EVENTS_TYPE;
import com.jalnotra.video.vast.model.VASTCreative;
import com.jalnotra.video.vast.model.VASTIcon;
import com.jalnotra.video.vast.model.VASTModel;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Timer tick for VideoViewModelSurfaceView playback. Each run sends VAST quartile events, toggles
 * icons and the skip control, and adds 250 ms to currentVideoPlayTime. Once hasError is set, every
 * later run returns at once.
 */
final class SurfaceProgressTask extends TimerTask {

    final VideoViewModelSurfaceView videoView;
    final boolean noSkip;
    private boolean preparing = false;

    SurfaceProgressTask(VideoViewModelSurfaceView videoView, boolean preparing, boolean noSkip)
    {
        this.videoView = videoView;
        this.preparing = preparing;
        this.noSkip = noSkip;
    }

    public final void run()
    {
        if (videoView.hasError)
        {
            return;
        }
        // Creative duration is in seconds, so duration here is in milliseconds: 20 becomes 20000.
        int duration = ((VASTCreative)((VASTModel)videoView.mVastModel.get(videoView.adCount)).getCreativeList().get(videoView.creativeCount)).getDuration().intValue() * 1000;
        CircleProgressView progressView = (CircleProgressView)videoView.findViewById(10003);
        ImageView closeView = (ImageView)videoView.findViewById(10001);
        // A zero duration is excluded so the percentage below never divides by zero.
        if (!videoView.isHoldOn && 0 != videoView.currentVideoPlayTime && 0 != duration)
        {
            // The whole percent played: 10000 of 20000 ms gives 50. Only one event can fire
            // per run, since the threshold steps by 25 per event.
            int percent = (videoView.currentVideoPlayTime * 100) / duration;
            if (percent >= videoView.mQuartile * 25)
            {
                if (videoView.mQuartile == 0)
                {
                    DebugLog.log((new StringBuilder("Video at start: (")).append(percent).append("%)").toString());
                    videoView.processEvent(TRACKING_EVENTS_TYPE.start);
                } else
                if (videoView.mQuartile == 1)
                {
                    DebugLog.log((new StringBuilder("Video at first quartile: (")).append(percent).append("%)").toString());
                    videoView.processEvent(TRACKING_EVENTS_TYPE.firstQuartile);
                } else
                if (videoView.mQuartile == 2)
                {
                    DebugLog.log((new StringBuilder("Video at midpoint: (")).append(percent).append("%)").toString());
                    videoView.processEvent(TRACKING_EVENTS_TYPE.midpoint);
                } else
                if (videoView.mQuartile == 3)
                {
                    DebugLog.log((new StringBuilder("Video at third quartile: (")).append(percent).append("%)").toString());
                    videoView.processEvent(TRACKING_EVENTS_TYPE.thirdQuartile);
                }
                // This also advances past 3, where no event is sent, so no quartile event repeats.
                videoView.mQuartile = 1 + videoView.mQuartile;
            }
        }
        ArrayList icons = ((VASTCreative)((VASTModel)videoView.mVastModel.get(videoView.adCount)).getCreativeList().get(videoView.creativeCount)).getVastIcons();
        if (icons != null && icons.size() > 0)
        {
            for (int i = 0; i < icons.size(); i++)
            {
                VASTIcon icon = (VASTIcon)icons.get(i);
                // Offset and duration are in seconds. With offset 2 and duration 4 the icon is
                // visible from 2000 to 6000 ms, both ends exclusive. Each icon's view id is 610001
                // plus its index.
                if (!TextUtils.isEmpty(icon.getDuration()) && !TextUtils.isEmpty(icon.getOffset()))
                {
                    // hide the icon once its display window has passed, show it while inside the window
                    if (videoView.currentVideoPlayTime > 1000 * (Integer.valueOf(icon.getDuration()).intValue() + Integer.valueOf(icon.getOffset()).intValue()) && null != videoView.findViewById(610001 + i) && videoView.findViewById(610001 + i).isShown())
                    {
                        Message message = new Message();
                        message.what = 10;
                        message.arg2 = 610001 + i;
                        // arg1 is a View visibility: 8 is GONE, and 0 below is VISIBLE.
                        message.arg1 = 8;
                        videoView.handler.sendMessage(message);
                    } else
                    if (videoView.currentVideoPlayTime > 1000 * Integer.valueOf(icon.getOffset()).intValue() && videoView.currentVideoPlayTime < 1000 * (Integer.valueOf(icon.getDuration()).intValue() + Integer.valueOf(icon.getOffset()).intValue()) && null != videoView.findViewById(610001 + i) && !videoView.findViewById(610001 + i).isShown())
                    {
                        Message message2 = new Message();
                        message2.what = 10;
                        message2.arg2 = 610001 + i;
                        message2.arg1 = 0;
                        videoView.handler.sendMessage(message2);
                    }
                }
            }

        }
        // A failure here, such as a missing skip offset or duration, is only printed, and the tick
        // continues.
        try
        {
            // Skip bounds are in seconds. Message 15 goes out inside the window while view 10006
            // is not VISIBLE, and 14 goes out past it while the view is not GONE. At exactly a
            // bound, nothing is sent.
            if (null != videoView.mVastModel.get(videoView.adCount) && null != ((VASTModel)videoView.mVastModel.get(videoView.adCount)).getExtensionBean())
            {
                int skipStart = 1000 * ((VASTModel)videoView.mVastModel.get(videoView.adCount)).getExtensionBean().getSkipOffset().intValue();
                int skipEnd = 1000 * (((VASTModel)videoView.mVastModel.get(videoView.adCount)).getExtensionBean().getSkipOffset().intValue() + ((VASTModel)videoView.mVastModel.get(videoView.adCount)).getExtensionBean().getSkipDuration().intValue());
                if (videoView.currentVideoPlayTime > skipStart && videoView.currentVideoPlayTime < skipEnd && null != videoView.findViewById(10006) && videoView.findViewById(10006).getVisibility() != 0)
                {
                    videoView.handler.sendEmptyMessage(15);
                }
                if (videoView.currentVideoPlayTime > skipEnd && null != videoView.findViewById(10006) && videoView.findViewById(10006).getVisibility() != 8)
                {
                    videoView.handler.sendEmptyMessage(14);
                }
            }
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
        if (preparing)
        {
            // Here readiness means not held and lastVideoPlayTime other than -1.
            if (!videoView.isHoldOn && videoView.lastVideoPlayTime != -1)
            {
                videoView.holdOnTime = 0;
            } else
            {
                // It exceeds 10000 on the 41st consecutive wait (41 * 250 = 10250).
                videoView.holdOnTime = (int)(250L + (long)videoView.holdOnTime);
                // give up after waiting more than 10 seconds
                if (videoView.holdOnTime > 10000)
                {
                    videoView.holdOnTime = 0;
                    // Setting the error makes every later run return at the first check.
                    videoView.hasError = true;
                    videoView.currentVideoPlayTime = 0;
                    videoView.handler.sendEmptyMessage(3);
                    return;
                }
            }
        } else
        {
            // This is posted on each tick while view 10001 is absent, and it acts only with
            // noSkip.
            if (closeView == null)
            {
                ((Activity)videoView.context).runOnUiThread(new Runnable() {

					public final void run() {
						if (SurfaceProgressTask.this.noSkip) {
							SurfaceProgressTask.this.videoView.surfaceVideoView.seekTo(0);
							SurfaceProgressTask.this.videoView.processEvent(TRACKING_EVENTS_TYPE.complete);
							SurfaceProgressTask.this.videoView.switchPlay(true);
						}

					}
				});
            }
            // The reset happens later on the UI thread, not in this run.
            if (videoView.currentVideoPlayTime > duration)
            {
                ((Activity)videoView.context).runOnUiThread(new Runnable() {

					public final void run() {
						SurfaceProgressTask.this.videoView.currentVideoPlayTime = 0;
						SurfaceProgressTask.this.videoView.holdOnTime = 0;
						SurfaceProgressTask.this.videoView.processEvent(TRACKING_EVENTS_TYPE.complete);
						SurfaceProgressTask.this.videoView.switchPlay(false);
					}
				});
            }
            // This return also skips the 250 ms advance at the end, so in this mode the counter
            // does not move here.
            if (noSkip)
            {
                return;
            }
            // The regex needs a lowercase "text/" and then accepts "html" in any case. isScaled
            // keeps this to a single pass.
            if (((VASTCreative)((VASTModel)videoView.mVastModel.get(videoView.adCount)).getCreativeList().get(videoView.creativeCount)).getPickedVideoType().matches("text/.*(?i)(html)") && !videoView.isScaled && null == videoView.findViewById(10003))
            {
                int videoWidth = ((VASTCreative)((VASTModel)videoView.mVastModel.get(videoView.adCount)).getCreativeList().get(videoView.creativeCount)).getPickedVideoWidth();
                int videoHeight = ((VASTCreative)((VASTModel)videoView.mVastModel.get(videoView.adCount)).getCreativeList().get(videoView.creativeCount)).getPickedVideoHeight();
                // Without picked dimensions, the desired size falls back to the full screen.
                if (videoWidth == 0 || videoHeight == 0)
                {
                    videoView.desiredWidth = videoView.screenWidth;
                    videoView.desiredHeight = videoView.screenHeight;
                }
                videoView.isScaled = true;
                Message message1 = new Message();
                message1.what = 9;
                message1.obj = "w=-1&h=-1";
                videoView.handler.sendMessage(message1);
            }
            if (progressView != null)
            {
                ((Activity)videoView.context).runOnUiThread(new Runnable() {
					private CircleProgressView ringView;

					public final void run() {
						int percent = ((VASTCreative) ((VASTModel) SurfaceProgressTask.this.videoView.mVastModel.get(SurfaceProgressTask.this.videoView.adCount))
								.getCreativeList().get(SurfaceProgressTask.this.videoView.creativeCount)).getDuration().intValue() * 1000;
						if (null != SurfaceProgressTask.this.videoView.findViewById(10002) && !SurfaceProgressTask.this.videoView.findViewById(10002).isShown()) {
							// Passes whole seconds played: 4250 gives 4.
							SurfaceProgressTask.this.videoView.showSkipText(SurfaceProgressTask.this.videoView.currentVideoPlayTime / 1000);
						}
						// Whole seconds left: (20000 - 4250) / 1000 = 15.
						ringView.setCountdownText((new StringBuilder()).append((duration - SurfaceProgressTask.this.videoView.currentVideoPlayTime) / 1000).toString());
						// Sweep in degrees: 4250 / 20000 * 360 gives 76.
						ringView.setSweepAngle((int) ((float) SurfaceProgressTask.this.videoView.currentVideoPlayTime / duration * 360F));
					}

					{
						ringView = progressView;
					}
				});
            }
        }
        // This is also reached while preparing, so the counter advances during the wait.
        videoView.currentVideoPlayTime = (int)(250L + (long)videoView.currentVideoPlayTime);
    }

}
