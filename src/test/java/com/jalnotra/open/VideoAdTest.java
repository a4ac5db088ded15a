/*
 * Runs the video ad end to end on Robolectric, then checks the failure path and what calls before
 * load do. The playing test checks the listener sequence, readiness flag, orientation and
 * background color, drives the player's views by child index and then loops on the real clock. It
 * loops because the player's progress runs on a Timer thread whose posted results only reach the
 * listener when the main looper is idled.
 */
package com.jalnotra.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.jalnotra.open.interfaces.AdViewVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    /** Records every event an app's listener hears. */
    static final class Events implements AdViewVideoListener {
        final List<String> heard = new ArrayList<>();

        public void onReceivedVideo() { heard.add("received"); }
        public void onFailedReceivedVideo(String msg) { heard.add("failed: " + msg); }
        public void onVideoReady() { heard.add("ready"); }
        public void onVideoStartPlayed() { heard.add("started"); }
        public void onVideoFinished() { heard.add("finished"); }
        public void onVideoClosed() { heard.add("closed"); }
        public void onVideoClicked() { heard.add("clicked"); }
    }

    /**
     * Built with each new test object, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events();

    @Test
    public void aLoadedVideoPlaysBothCreativesAndCloses() throws InterruptedException {
        // Only the playing test starts the SDK; the failure test runs without init.
        InitSDKManager.getInstance().init(activity);
        VideoAdImpl video = new VideoAdImpl();
        video.loadVideoAd(activity, "app", "video-1");
        video.setVideoListener(events);
        // The six-digit color comes back opaque, 0xff112233, on the player's background.
        video.setVideoBackgroungColor("#112233");
        // 0 is Android's landscape orientation value, checked on the activity after play starts.
        video.setVideoOrientation(0);
        // With auto close on, the player leaves the content view after the last creative, which
        // ends the loop below.
        video.autoCloseEnable(true);
        // Runs the posted load results: received, then ready.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("received", "ready"), events.heard);
        assertTrue(video.isReady());

        video.playVideo(activity);
        // Playing uses up readiness.
        assertFalse(video.isReady());
        assertEquals(0, activity.getRequestedOrientation());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player is the last child added to the content frame.
        ViewGroup player = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(0xff112233, ((ColorDrawable) player.getBackground()).getColor());
        // Child 0 of the player is the VideoView; child 1 wraps the html creative's WebView.
        VideoView videoView = (VideoView) player.getChildAt(0);
        // The html creative's page loads when its turn comes.
        shadowOf((WebView) ((ViewGroup) player.getChildAt(1)).getChildAt(0)).performSuccessfulPageLoadClientCallbacks();
        // Robolectric prepares no media, so the test fires onPrepared itself to start playback.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        // The tap is reported as clicked, heard before started.
        videoView.performClick();

        // Real time, not virtual: the progress Timer runs on its own thread, so the loop idles the
        // looper and sleeps until the player is detached or 30 seconds pass.
        long deadline = System.currentTimeMillis() + 30000;
        while (player.getParent() != null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One started and one finished for the whole ad, although it has two creatives.
        assertEquals(Arrays.asList("received", "ready", "clicked", "started", "finished", "closed"), events.heard);
    }

    @Test
    public void anEmptyPosIdFailsAndCallsBeforeLoadDoNothingButSettingAListener() {
        VideoAdImpl video = new VideoAdImpl();
        // Nothing is loaded, so the ad is not ready; play and autoCloseEnable are ignored.
        assertFalse(video.isReady());
        video.playVideo(activity);
        video.autoCloseEnable(true);
        try {
            // Only the listener setter throws before load.
            video.setVideoListener(events);
            fail("setting a listener before load must throw");
        } catch (NullPointerException expected) {
        }

        video.loadVideoAd(activity, "app", "");
        // Setting the listener right after load still hears the failure, because it is posted.
        video.setVideoListener(events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed: posId is empty"), events.heard);
        assertFalse(video.isReady());
        // A play after a failed load adds no view to the content frame.
        video.playVideo(activity);
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
