/*
 * Builds a real player through VideoAdView, cancels its Timer and steps VideoProgressTask or
 * SurfaceProgressTask by hand. Each tick moves one clock by 250 ms: play time when isHoldOn is
 * false, hold time in a waiting task. The tests check the quartile events, the ring and skip text,
 * the icon and skip windows, the ten-second wait limit, the hand-off to the html creative and the
 * surface player's whole-second display. Fields such as currentVideoPlayTime, isHoldOn and
 * mQuartile are the player's own state, which the tasks read and update.
 */
package com.jalnotra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotra.video.VideoAdEventListener;
import com.jalnotra.video.VideoAdView;
import com.jalnotra.video.vast.model.VASTIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

/**
 * The progress tasks' rules, on players built as VideoAdView builds them. Each tick runs a task
 * once on a thread of its own, as the player's Timer does, then lets the main looper run what it
 * posted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTasksTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    /**
     * Set by play(); the listener reads its play time when an event fires, so each record shows
     * where the event happened.
     */
    private VideoViewModel player;

    private final VideoAdEventListener events = new VideoAdEventListener() {
        public void onReceivedVideo() { }
        public void onFailedReceivedVideo(String msg) { heard.add("failed: " + msg); }
        public void onVideoReady(boolean isReady) { }
        // Records the play time at which start fired.
        public void onVideoStartPlayed() { heard.add("started@" + player.currentVideoPlayTime); }
        public void onVideoFinished() { heard.add("finished"); }
        public void onVideoClosed() { heard.add("closed"); }
        public void onVideoEvent() { heard.add("event@" + player.currentVideoPlayTime); }
        public void onVideoClicked() { }
    };

    /** Loads and plays the ad; the test ticks the player's tasks itself. */
    private void play(boolean surface) {
        VideoAdView ad = VideoAdView.getInstance(activity);
        ad.setVideoAdEventListener(events);
        // Auto close off keeps the player attached after the last creative, which the html test
        // relies on.
        ad.autoCloseEnable(false);
        // surface picks the SurfaceView player, as the cast to VideoViewModelSurfaceView in the
        // last test shows.
        ad.loadAd("app", "video-1", surface);
        // Runs the posted load so that playVideo finds the ad ready.
        shadowOf(Looper.getMainLooper()).idle();
        ad.playVideo(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player is the last child of the content frame.
        player = (VideoViewModel) content.getChildAt(content.getChildCount() - 1);
        // Stops the player's own timer, so only the test's ticks change its state.
        player.timer.cancel();
    }

    /**
     * join makes sure the task has finished before idle() runs what it posted; without it idle()
     * could run before anything was posted.
     */
    private static void tick(TimerTask task) throws InterruptedException {
        Thread thread = new Thread(task);
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quartileEventsComeInOrderAndTheRingCountsDown() throws InterruptedException {
        play(false);
        // With isHoldOn false a tick adds to currentVideoPlayTime; otherwise play time stays put,
        // as the waiting test shows.
        player.isHoldOn = false;
        VideoProgressTask task = new VideoProgressTask(player, false, false);
        // The video's position is set apart from the ad's play time, which the ticks advance on
        // their own.
        player.surfaceVideoView.seekTo(1000);
        // Twelve ticks of 250 ms take play time from 0 to 3000; each event is heard once and in
        // quartile order.
        while (player.currentVideoPlayTime < 3000) {
            tick(task);
        }
        // The ticks leave the video where it plays.
        assertEquals(1000, player.surfaceVideoView.getCurrentPosition());
        assertEquals(Arrays.asList("started@500", "event@1000", "event@1750", "event@2500"), heard);
        CircleProgressView ring = player.findViewById(10003);
        // The ring and the skip text are set on the main thread, after the tick's 250 ms.
        assertEquals("0", ring.getCountdownText());
        assertEquals(360, ring.getSweepAngle());
        // This player shows seconds with one decimal, unlike the surface player's whole seconds.
        assertEquals("3.0", ((TextView) player.findViewById(10002)).getText().toString());
    }

    @Test
    public void iconAndSkipShowInsideTheirWindowsOnly() throws InterruptedException {
        play(false);
        player.isHoldOn = false;
        VideoProgressTask task = new VideoProgressTask(player, false, false);
        // The views with the player's icon and skip ids, read for visibility.
        View icon = player.findViewById(610001);
        View skip = player.findViewById(10006);
        // Play time is set by hand so that each tick tests one point: before, inside and after
        // both windows.
        player.currentVideoPlayTime = 750;
        tick(task);
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        player.currentVideoPlayTime = 1250;
        tick(task);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        player.currentVideoPlayTime = 2250;
        tick(task);
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        // An icon without an offset is left alone, and the tick goes on.
        player.mVastModel.get(0).getCreativeList().get(0).getVastIcons().set(0, new VASTIcon("", "1"));
        // run() on the test thread with no idle, only to see play time step from 2500 to 2750
        // despite the bad icon.
        task.run();
        assertEquals(2750, player.currentVideoPlayTime);

        // Skip ends the first creative, moving creativeCount from 0 to 1; the timer is cancelled
        // again so none runs after the test.
        skip.performClick();
        player.timer.cancel();
        assertEquals(1, player.creativeCount);
    }

    @Test
    public void waitingMoreThanTenSecondsFailsAndCloses() throws InterruptedException {
        play(false);
        // true makes this a waiting task; with isHoldOn left set, ticks add to hold time, not play
        // time.
        VideoProgressTask task = new VideoProgressTask(player, true, false);
        // Forty runs of 250 ms make exactly ten seconds, not yet past the limit, so there is no
        // error yet.
        for (int i = 0; i < 40; i++) {
            task.run();
        }
        assertFalse(player.hasError);
        // Two more ticks take hold time past ten seconds; the failure is posted, and idling
        // delivers failed, then closed.
        tick(task);
        tick(task);
        assertTrue(player.hasError);
        // Play time never moved while waiting.
        assertEquals(0, player.currentVideoPlayTime);
        assertEquals(Arrays.asList("failed: the video did not get ready within 10 seconds", "closed"), heard);
        // The failed player is removed from its parent.
        assertNull(player.getParent());
    }

    @Test
    public void completionGoesToTheHtmlCreativeWhichIsRescaledAndNudged() throws InterruptedException {
        play(false);
        player.isHoldOn = false;
        // All quartiles already reported and play time past the 3000 ms end, so this tick
        // completes the video creative.
        player.mQuartile = 4;
        player.currentVideoPlayTime = 3250;
        tick(new VideoProgressTask(player, false, false));
        player.timer.cancel();
        // The one event is read after play time is reset to 0 for the next creative.
        assertEquals(Arrays.asList("event@0"), heard);
        assertEquals(1, player.creativeCount);
        assertEquals(View.VISIBLE, player.hostView.getVisibility());
        // The html creative has no countdown ring.
        assertNull(player.findViewById(10003));

        player.isHoldOn = false;
        player.currentVideoPlayTime = 500;
        tick(new VideoProgressTask(player, false, false));
        // At 500 ms the tick scales the WebView to the screen width and full height, then pauses
        // its page through a javascript URL.
        assertTrue(player.isScaled);
        assertEquals(player.screenWidth, player.desiredWidth);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.webView.getLayoutParams().height);
        assertEquals("javascript:pauseVideo()", shadowOf(player.webView).getLastLoadedUrl());
        // 200 ms later the page is resumed through a second javascript URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("javascript:playVideo()", shadowOf(player.webView).getLastLoadedUrl());

        player.currentVideoPlayTime = 2250;
        tick(new VideoProgressTask(player, false, false));
        // The html creative's start is not the ad's start.
        assertEquals(Arrays.asList("event@0", "event@750", "event@2500", "finished"), heard);
        // Auto close is off: the player stays after the last creative.
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
    }

    @Test
    public void theSurfacePlayerIsReadyOncePreparedAndShowsWholeSeconds() throws InterruptedException {
        play(true);
        // A waiting surface task: each tick adds 250 ms to holdOnTime.
        SurfaceProgressTask preparing = new SurfaceProgressTask((VideoViewModelSurfaceView) player, true, false);
        tick(preparing);
        assertEquals(250, player.holdOnTime);
        // onPrepared ends the wait; after the timer is cancelled again, the next tick finds
        // holdOnTime back at 0.
        shadowOf(player.surfaceVideoView).getOnPreparedListener().onPrepared(null);
        player.timer.cancel();
        tick(preparing);
        assertEquals(0, player.holdOnTime);

        player.currentVideoPlayTime = 2250;
        player.surfaceVideoView.seekTo(2250);
        // An empty icon offset keeps the icon out of this tick.
        player.mVastModel.get(0).getCreativeList().get(0).getVastIcons().set(0, new VASTIcon("", "1"));
        tick(new SurfaceProgressTask((VideoViewModelSurfaceView) player, false, false));
        // 2250 ms shows as whole seconds, 2, and the ring stands at 300 degrees.
        assertEquals("2", ((TextView) player.findViewById(10002)).getText().toString());
        assertEquals(300, ((CircleProgressView) player.findViewById(10003)).getSweepAngle());
        // The surface task reads the video's position without seeking it.
        assertEquals(2250, player.surfaceVideoView.getCurrentPosition());
    }
}
