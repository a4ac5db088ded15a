/*
 * Runs periodically against a VideoViewModel to track playback of its current creative, chosen by
 * adCount and creativeCount in mVastModel. Each run advances the model's play-time counter by 250
 * ms unless it returns early. It reads that counter to fire start and quartile tracking events,
 * toggle icon and skip views through handler messages, and drive a countdown circle. While
 * preparing, it instead waits for a non-empty videoUrl with hold-on cleared, and fails the model
 * after more than 10 seconds. Work from the Timer thread reaches the UI either through the model's
 * handler or through runOnUiThread on the model's Activity context.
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

final class VideoProgressTask extends TimerTask {

    final VideoViewModel videoViewModel;
    /**
     * When true, the completion handling restarts the video instead of leaving it stopped, and run
     * returns before scaling, progress updates and the 250 ms advance.
     */
    final boolean noSkip;
    /**
     * Chooses between counting hold-on time and the playback branch for the whole life of this
     * task.
     */
    private boolean preparing = false;

    VideoProgressTask(VideoViewModel videoViewModel, boolean preparing, boolean noSkip)
    {
        this.videoViewModel = videoViewModel;
        this.preparing = preparing;
        this.noSkip = noSkip;
    }

    public final void run()
    {
        // After an error, including one set by this task's timeout, each tick returns at once and
        // play time freezes.
        if (videoViewModel.hasError)
        {
            return;
        }
        // Creative duration is in seconds, so duration here is in milliseconds: 15 becomes 15000.
        int duration = videoViewModel.mVastModel.get(videoViewModel.adCount).getCreativeList().get(videoViewModel.creativeCount).getDuration() * 1000;
        CircleProgressView progressView = videoViewModel.findViewById(10003);
        ImageView closeView = videoViewModel.findViewById(10001);
        // Skips tracking while held on, on the very first tick at time 0, and for a zero duration,
        // which would otherwise divide by zero.
        if (!videoViewModel.isHoldOn && 0 != videoViewModel.currentVideoPlayTime && 0 != duration)
        {
            // The whole percent played: 5000 of 20000 ms gives 25. At most one event fires
            // per run, because mQuartile rises by one and the threshold by 25.
            int percent = (videoViewModel.currentVideoPlayTime * 100) / duration;
            if (percent >= videoViewModel.mQuartile * 25)
            {
                if (videoViewModel.mQuartile == 0)
                {
                    DebugLog.log("Video at start: (" + percent + "%)");
                    videoViewModel.processEvent(TRACKING_EVENTS_TYPE.start);
                } else
                if (videoViewModel.mQuartile == 1)
                {
                    DebugLog.log("Video at first quartile: (" + percent + "%)");
                    videoViewModel.processEvent(TRACKING_EVENTS_TYPE.firstQuartile);
                } else
                if (videoViewModel.mQuartile == 2)
                {
                    DebugLog.log("Video at midpoint: (" + percent + "%)");
                    videoViewModel.processEvent(TRACKING_EVENTS_TYPE.midpoint);
                } else
                if (videoViewModel.mQuartile == 3)
                {
                    DebugLog.log("Video at third quartile: (" + percent + "%)");
                    videoViewModel.processEvent(TRACKING_EVENTS_TYPE.thirdQuartile);
                }
                // Past mQuartile 3 nothing is sent; the counter keeps rising only when percent
                // reaches 100, 125 and so on.
                videoViewModel.mQuartile++;
            }
        }
        ArrayList<VASTIcon> icons = videoViewModel.mVastModel.get(videoViewModel.adCount).getCreativeList().get(videoViewModel.creativeCount).getVastIcons();
        if (icons != null && icons.size() > 0)
        {
            // Icon i controls the view with id 610001 + i. With offset "2" and duration "4", the
            // view is shown strictly between 2000 and 6000 ms and hidden once play time passes
            // 6000.
            for (int i = 0; i < icons.size(); i++)
            {
                VASTIcon icon = icons.get(i);
                if (!TextUtils.isEmpty(icon.getDuration()) && !TextUtils.isEmpty(icon.getOffset()))
                {
                    // hide the icon once its display window has passed, show it while inside the window
                    if (videoViewModel.currentVideoPlayTime > 1000 * (Integer.parseInt(icon.getDuration()) + Integer.parseInt(icon.getOffset())) && null != videoViewModel.findViewById(610001 + i) && videoViewModel.findViewById(610001 + i).isShown())
                    {
                        Message message = new Message();
                        message.what = 10;
                        message.arg2 = 610001 + i;
                        // arg1 carries the View visibility to set.
                        message.arg1 = View.GONE;
                        videoViewModel.handler.sendMessage(message);
                    } else
                    if (videoViewModel.currentVideoPlayTime > 1000 * Integer.parseInt(icon.getOffset()) && videoViewModel.currentVideoPlayTime < 1000 * (Integer.parseInt(icon.getDuration()) + Integer.parseInt(icon.getOffset())) && null != videoViewModel.findViewById(610001 + i) && !videoViewModel.findViewById(610001 + i).isShown())
                    {
                        Message message2 = new Message();
                        message2.what = 10;
                        message2.arg2 = 610001 + i;
                        message2.arg1 = View.VISIBLE;
                        videoViewModel.handler.sendMessage(message2);
                    }
                }
            }

        }
        // Any exception while reading the extension is printed and swallowed, so the rest of the
        // tick still runs.
        try
        {
            if (null != videoViewModel.mVastModel.get(videoViewModel.adCount) && null != videoViewModel.mVastModel.get(videoViewModel.adCount).getExtensionBean())
            {
                // Skip bounds in ms: skipOffset 3 with skipDuration 5 gives 3000 to 8000. The
                // visibility checks send 15 only while view 10006 is not yet visible, and 14 only
                // while it is not yet gone.
                int skipStart = 1000 * videoViewModel.mVastModel.get(videoViewModel.adCount).getExtensionBean().getSkipOffset();
                int skipEnd = 1000 * (videoViewModel.mVastModel.get(videoViewModel.adCount).getExtensionBean().getSkipOffset() + videoViewModel.mVastModel.get(videoViewModel.adCount).getExtensionBean().getSkipDuration());
                if (videoViewModel.currentVideoPlayTime > skipStart && videoViewModel.currentVideoPlayTime < skipEnd && null != videoViewModel.findViewById(10006) && videoViewModel.findViewById(10006).getVisibility() != View.VISIBLE)
                {
                    videoViewModel.handler.sendEmptyMessage(15);
                }
                if (videoViewModel.currentVideoPlayTime > skipEnd && null != videoViewModel.findViewById(10006) && videoViewModel.findViewById(10006).getVisibility() != View.GONE)
                {
                    videoViewModel.handler.sendEmptyMessage(14);
                }
            }
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
        if (preparing)
        {
            // Waiting ends only when the model is not held on and has a non-empty videoUrl;
            // failing either check counts this run as 250 ms of waiting.
            if (!videoViewModel.isHoldOn && !TextUtils.isEmpty(videoViewModel.videoUrl))
            {
                videoViewModel.holdOnTime = 0;
            } else
            {
                // 40 waiting runs reach exactly 10000, which is not yet over the limit; the 41st
                // reaches 10250 and triggers the failure.
                videoViewModel.holdOnTime += 250;
                // give up after waiting more than 10 seconds
                if (videoViewModel.holdOnTime > 10000)
                {
                    videoViewModel.holdOnTime = 0;
                    // After this, the hasError check at the top ends every later tick. The return
                    // also leaves play time unadvanced.
                    videoViewModel.setHasError(true);
                    videoViewModel.currentVideoPlayTime = 0;
                    videoViewModel.handler.sendEmptyMessage(3);
                    return;
                }
            }
        } else
        {
            // No close view (id 10001) means that, for noSkip, each tick posts a seek to 0, a
            // complete event and switchPlay(true).
            if (closeView == null)
            {
                ((Activity)videoViewModel.context).runOnUiThread(new Runnable() {

					public final void run() {
						if (noSkip) {
							videoViewModel.surfaceVideoView.seekTo(0);
							videoViewModel.processEvent(TRACKING_EVENTS_TYPE.complete);
							videoViewModel.switchPlay(true);
						}

					}
				});
            }
            // For a 15000 ms creative, a play time of 15250 posts complete and switchPlay(false).
            // The counter reset happens inside the UI runnable, not here.
            if (videoViewModel.currentVideoPlayTime > duration)
            {
                ((Activity)videoViewModel.context).runOnUiThread(new Runnable() {

					public final void run() {
						videoViewModel.currentVideoPlayTime = 0;
						videoViewModel.holdOnTime = 0;
						videoViewModel.processEvent(TRACKING_EVENTS_TYPE.complete);
						videoViewModel.switchPlay(false);
					}
				});
            }
            if (noSkip)
            {
                return;
            }
            // One-time HTML scaling: the picked type must match text/ then html in any case,
            // isScaled must be false, and no progress view may exist. A zero width or height sets
            // the desired size to the screen size, then message 9 carries w=-1&h=-1.
            if (videoViewModel.mVastModel.get(videoViewModel.adCount).getCreativeList().get(videoViewModel.creativeCount).getPickedVideoType().matches("text/.*(?i)(html)") && !videoViewModel.isScaled && null == videoViewModel.findViewById(10003))
            {
                int videoWidth = videoViewModel.mVastModel.get(videoViewModel.adCount).getCreativeList().get(videoViewModel.creativeCount).getPickedVideoWidth();
                int videoHeight = videoViewModel.mVastModel.get(videoViewModel.adCount).getCreativeList().get(videoViewModel.creativeCount).getPickedVideoHeight();
                if (videoWidth == 0 || videoHeight == 0)
                {
                    videoViewModel.desiredWidth = videoViewModel.screenWidth;
                    videoViewModel.desiredHeight = videoViewModel.screenHeight;
                }
                videoViewModel.isScaled = true;
                Message message1 = new Message();
                message1.what = 9;
                message1.obj = "w=-1&h=-1";
                videoViewModel.handler.sendMessage(message1);
            }
            if (progressView != null)
            {
                ((Activity)videoViewModel.context).runOnUiThread(new Runnable() {
					public final void run() {
						// Duration is read again on the UI thread when the runnable executes.
						int duration = 1000 * videoViewModel.mVastModel.get(videoViewModel.adCount).getCreativeList().get(videoViewModel.creativeCount).getDuration();
						if (null != videoViewModel.findViewById(10002) && !videoViewModel.findViewById(10002).isShown()) {
							// Unlike the countdown, the skip text gets fractional seconds as a
							// string: 7250 ms gives "7.25".
							videoViewModel.showSkipText(String.valueOf((float) videoViewModel.currentVideoPlayTime / 1000F));
						}
						// Seconds remaining by integer division: 15000 - 6250 = 8750, shown as 8.
						// The sweep angle is 6250 / 15000 * 360 = 150 degrees.
						progressView.setCountdownText(String.valueOf((duration - videoViewModel.currentVideoPlayTime) / 1000));
						progressView.setSweepAngle((int) ((float) videoViewModel.currentVideoPlayTime / duration * 360F));
					}
				});
            }
        }
        // Only ticks without an early return reach here, so waiting ticks advance play time too,
        // and noSkip playback never does.
        videoViewModel.currentVideoPlayTime += 250;
    }


}
