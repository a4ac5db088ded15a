/*
 * A TimerTask that keeps playback state for the current creative of a VideoViewModelSurfaceView,
 * mVastModel.get(adCount).getCreativeList().get(creativeCount). Each run reads and updates the
 * view's shared counters (currentVideoPlayTime, mQuartile, holdOnTime, hasError) and counts as 250
 * ms of elapsed time. It fires quartile tracking events, then shows or hides icon views and the
 * skip view through messages to the view's handler. In preparing mode it counts waiting time and
 * fails the view after a timeout. Otherwise it handles completion, a one-time HTML scaling step
 * and the countdown circle, using runOnUiThread because a TimerTask runs on the Timer's own
 * thread.
 */
package com.jalnotra.utils;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalnotra.video.vast.model.TRACKING_EVENTS_TYPE;
import com.jalnotra.video.vast.model.VASTIcon;

import java.util.ArrayList;
import java.util.TimerTask;

final class SurfaceProgressTask extends TimerTask {

    final VideoViewModelSurfaceView videoView;
    /**
     * When true, run returns right after the completion checks, so the scaling step, the progress
     * updates and the 250 ms advance are all skipped.
     */
    final boolean noSkip;
    /**
     * Selects the waiting branch: while true, run counts hold-on time instead of checking
     * completion or updating progress.
     */
    private boolean preparing = false;

    SurfaceProgressTask(VideoViewModelSurfaceView videoView, boolean preparing, boolean noSkip)
    {
        this.videoView = videoView;
        this.preparing = preparing;
        this.noSkip = noSkip;
    }

    public final void run()
    {
        // Once hasError is set, including by this task's own timeout below, every later run does
        // nothing and the play time stops advancing.
        if (videoView.hasError)
        {
            return;
        }
        // Creative duration is in seconds, so duration here is in milliseconds: 20 becomes 20000.
        int duration = videoView.mVastModel.get(videoView.adCount).getCreativeList().get(videoView.creativeCount).getDuration() * 1000;
        CircleProgressView progressView = videoView.findViewById(10003);
        ImageView closeView = videoView.findViewById(10001);
        // No quartile events fire while held on, before the first 250 ms step, or when duration is
        // zero; the zero check also guards the division below.
        if (!videoView.isHoldOn && 0 != videoView.currentVideoPlayTime && 0 != duration)
        {
            // The whole percent played: 10000 of 20000 ms gives 50. Only one event can fire
            // per run, since the threshold steps by 25 per event.
            int percent = (videoView.currentVideoPlayTime * 100) / duration;
            if (percent >= videoView.mQuartile * 25)
            {
                if (videoView.mQuartile == 0)
                {
                    DebugLog.log("Video at start: (" + percent + "%)");
                    videoView.processEvent(TRACKING_EVENTS_TYPE.start);
                } else
                if (videoView.mQuartile == 1)
                {
                    DebugLog.log("Video at first quartile: (" + percent + "%)");
                    videoView.processEvent(TRACKING_EVENTS_TYPE.firstQuartile);
                } else
                if (videoView.mQuartile == 2)
                {
                    DebugLog.log("Video at midpoint: (" + percent + "%)");
                    videoView.processEvent(TRACKING_EVENTS_TYPE.midpoint);
                } else
                if (videoView.mQuartile == 3)
                {
                    DebugLog.log("Video at third quartile: (" + percent + "%)");
                    videoView.processEvent(TRACKING_EVENTS_TYPE.thirdQuartile);
                }
                // From mQuartile 4 onward no branch matches, so a pass here only increments it;
                // completion is reported separately further down.
                videoView.mQuartile++;
            }
        }
        ArrayList<VASTIcon> icons = videoView.mVastModel.get(videoView.adCount).getCreativeList().get(videoView.creativeCount).getVastIcons();
        if (icons != null && icons.size() > 0)
        {
            // Icon i is tied to the view with id 610001 + i. With offset "5" and duration "3", the
            // icon is made visible strictly between 5000 and 8000 ms and hidden after 8000.
            for (int i = 0; i < icons.size(); i++)
            {
                VASTIcon icon = icons.get(i);
                if (!TextUtils.isEmpty(icon.getDuration()) && !TextUtils.isEmpty(icon.getOffset()))
                {
                    // hide the icon once its display window has passed, show it while inside the window
                    if (videoView.currentVideoPlayTime > 1000 * (Integer.parseInt(icon.getDuration()) + Integer.parseInt(icon.getOffset())) && null != videoView.findViewById(610001 + i) && videoView.findViewById(610001 + i).isShown())
                    {
                        Message message = new Message();
                        message.what = 10;
                        message.arg2 = 610001 + i;
                        // arg1 is the View visibility to set.
                        message.arg1 = View.GONE;
                        videoView.handler.sendMessage(message);
                    } else
                    if (videoView.currentVideoPlayTime > 1000 * Integer.parseInt(icon.getOffset()) && videoView.currentVideoPlayTime < 1000 * (Integer.parseInt(icon.getDuration()) + Integer.parseInt(icon.getOffset())) && null != videoView.findViewById(610001 + i) && !videoView.findViewById(610001 + i).isShown())
                    {
                        Message message2 = new Message();
                        message2.what = 10;
                        message2.arg2 = 610001 + i;
                        message2.arg1 = View.VISIBLE;
                        videoView.handler.sendMessage(message2);
                    }
                }
            }

        }
        // Errors from the extension lookup are printed and ignored, so the hold-on and playback
        // steps below still run.
        try
        {
            if (null != videoView.mVastModel.get(videoView.adCount) && null != videoView.mVastModel.get(videoView.adCount).getExtensionBean())
            {
                // The skip window is in ms: offset 5 and duration 10 give 5000 to 15000. Inside
                // it, message 15 is sent while view 10006 is not visible; after it, message 14 is
                // sent while the view is not gone.
                int skipStart = 1000 * videoView.mVastModel.get(videoView.adCount).getExtensionBean().getSkipOffset();
                int skipEnd = 1000 * (videoView.mVastModel.get(videoView.adCount).getExtensionBean().getSkipOffset() + videoView.mVastModel.get(videoView.adCount).getExtensionBean().getSkipDuration());
                if (videoView.currentVideoPlayTime > skipStart && videoView.currentVideoPlayTime < skipEnd && null != videoView.findViewById(10006) && videoView.findViewById(10006).getVisibility() != View.VISIBLE)
                {
                    videoView.handler.sendEmptyMessage(15);
                }
                if (videoView.currentVideoPlayTime > skipEnd && null != videoView.findViewById(10006) && videoView.findViewById(10006).getVisibility() != View.GONE)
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
            // A lastVideoPlayTime of -1, like isHoldOn, keeps the wait counting. The counter
            // resets to 0 as soon as one run finds neither.
            if (!videoView.isHoldOn && videoView.lastVideoPlayTime != -1)
            {
                videoView.holdOnTime = 0;
            } else
            {
                // Each waiting run adds 250, so 40 runs in a row reach 10000 and still pass; the
                // 41st reaches 10250 and fails.
                videoView.holdOnTime += 250;
                // give up after waiting more than 10 seconds
                if (videoView.holdOnTime > 10000)
                {
                    videoView.holdOnTime = 0;
                    // With hasError set, later runs return at their first check. The return also
                    // skips the 250 ms advance at the end.
                    videoView.hasError = true;
                    videoView.currentVideoPlayTime = 0;
                    videoView.handler.sendEmptyMessage(3);
                    return;
                }
            }
        } else
        {
            // With no close view (id 10001), a noSkip video is seeked to 0, reported complete and
            // passed to switchPlay(true). This is posted on every run that finds the view missing,
            // not just once.
            if (closeView == null)
            {
                ((Activity)videoView.context).runOnUiThread(new Runnable() {

					public final void run() {
						if (noSkip) {
							videoView.surfaceVideoView.seekTo(0);
							videoView.processEvent(TRACKING_EVENTS_TYPE.complete);
							videoView.switchPlay(true);
						}

					}
				});
            }
            // Play time past the duration, such as 20250 for a 20 s creative, reports complete and
            // calls switchPlay(false). The play and hold-on counters are reset on the UI thread.
            if (videoView.currentVideoPlayTime > duration)
            {
                ((Activity)videoView.context).runOnUiThread(new Runnable() {

					public final void run() {
						videoView.currentVideoPlayTime = 0;
						videoView.holdOnTime = 0;
						videoView.processEvent(TRACKING_EVENTS_TYPE.complete);
						videoView.switchPlay(false);
					}
				});
            }
            if (noSkip)
            {
                return;
            }
            // Applies once to an HTML creative: the type must match text/ followed by html, with
            // html in any case. isScaled prevents repeats, and the step runs only when no progress
            // view exists. A zero width or height falls back to the screen size before message 9
            // is sent.
            if (videoView.mVastModel.get(videoView.adCount).getCreativeList().get(videoView.creativeCount).getPickedVideoType().matches("text/.*(?i)(html)") && !videoView.isScaled && null == videoView.findViewById(10003))
            {
                int videoWidth = videoView.mVastModel.get(videoView.adCount).getCreativeList().get(videoView.creativeCount).getPickedVideoWidth();
                int videoHeight = videoView.mVastModel.get(videoView.adCount).getCreativeList().get(videoView.creativeCount).getPickedVideoHeight();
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
					public final void run() {
						int duration = videoView.mVastModel.get(videoView.adCount).getCreativeList().get(videoView.creativeCount).getDuration() * 1000;
						if (null != videoView.findViewById(10002) && !videoView.findViewById(10002).isShown()) {
							// The skip text gets whole seconds by integer division: 7250 ms shows
							// as 7.
							videoView.showSkipText(videoView.currentVideoPlayTime / 1000);
						}
						// Whole seconds left: a duration of 20000 with 7250 played gives 12750 /
						// 1000 = 12. The sweep is the played fraction of 360 degrees, 7250 / 20000
						// * 360 = 130.5, truncated to 130.
						progressView.setCountdownText(String.valueOf((duration - videoView.currentVideoPlayTime) / 1000));
						progressView.setSweepAngle((int) ((float) videoView.currentVideoPlayTime / duration * 360F));
					}
				});
            }
        }
        // Reached only on runs without an early return, so the clock advances while preparing and
        // while playing with noSkip false.
        videoView.currentVideoPlayTime += 250;
    }

}
