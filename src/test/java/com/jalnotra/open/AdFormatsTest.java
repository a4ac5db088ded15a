/*
 * Drives each ad format on Robolectric with one listener that records every event, then compares
 * the recorded sequence and clears it. Each test loads before setting the listener, advances the
 * main looper's virtual clock with idleFor so posted callbacks and refresh or countdown timers
 * fire, and taps views by child index. Together the tests pin down event order, timing in seconds,
 * failure messages, what calls before load do and how a null listener is handled.
 */
package com.jalnotra.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnotra.entity.AdInfo;
import com.jalnotra.open.interfaces.AdViewBannerListener;
import com.jalnotra.open.interfaces.AdViewInstlListener;
import com.jalnotra.open.interfaces.AdViewNativeListener;
import com.jalnotra.open.interfaces.AdViewSpreadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric gives the tests an Android runtime with a paused main looper, so nothing posted runs
 * until a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {

    /** Records every event an app's listener hears. */
    static final class Events implements AdViewBannerListener, AdViewInstlListener, AdViewSpreadListener,
            AdViewNativeListener {
        /**
         * Filled in call order; heard() compares it and clears it.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * The last native list received, kept so a test can inspect the entities.
         */
        ArrayList<NativeAd> ads;

        /**
         * One object serves all four listener types, so a shared name such as onAdClicked records
         * the same string whichever format fires.
         */
        public void onAdClicked() { heard.add("clicked"); }
        public void onAdDisplayed() { heard.add("displayed"); }
        public void onAdReady() { heard.add("ready"); }
        public void onAdReceived() { heard.add("received"); }
        public void onAdClosed() { heard.add("closed"); }
        public void onAdFailedReceived(String msg) { heard.add("failed: " + msg); }
        public void onAdSpreadPrepareClosed() { heard.add("prepareClosed"); }
        public void onRenderSuccess() { heard.add("renderSuccess"); }
        public void onNativeAdReceived(ArrayList<NativeAd> ads) { this.ads = ads; heard.add("native " + ads.size()); }
        public void onNativeAdReceiveFailed(String msg) { heard.add("failed: " + msg); }
    }

    private Activity activity;
    private FrameLayout layout;
    /**
     * JUnit builds a new test object for each test method, so recordings never carry over between
     * tests.
     */
    private final Events events = new Events();

    @Before
    public void startApp() {
        // setup() takes the activity to resumed, so views added later are attached to a live
        // window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new FrameLayout(activity);
        activity.setContentView(layout);
        // Starts the SDK before each test, as an app would before loading ads.
        InitSDKManager.getInstance().init(activity);
    }

    /**
     * Moves the virtual clock forward and runs every task due by then; idleFor(0) runs only what
     * is already due.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Asserts the exact sequence, not just membership, then clears so the next check sees only new
     * events; with no arguments it asserts that nothing was heard.
     */
    private void heard(String... expected) {
        assertEquals(Arrays.asList(expected), events.heard);
        events.heard.clear();
    }

    @Test
    public void bannerRefreshesIsClickedAndClosed() {
        BannerAdImpl banner = new BannerAdImpl();
        // Load first: the listener setter below throws before load.
        banner.loadBannerAd(activity, "app", "banner-1", 0);
        banner.setBannerListener(events);
        // Ten seconds, so the idleFor(10) below brings exactly one refresh.
        banner.setRefreshTime(10);
        banner.setShowCloseBtn(true);
        layout.addView(banner.getBannerLayout());
        // Even the first received and displayed are posted, so they need the looper to run at zero
        // time.
        idleFor(0);
        heard("received", "displayed");
        // A tap on the layout itself counts as a click.
        banner.getBannerLayout().performClick();
        idleFor(10);
        // The click is heard at once and the refresh ten seconds later, so clicked comes before
        // received and displayed.
        heard("clicked", "received", "displayed");

        ((ViewGroup) banner.getBannerLayout()).getChildAt(1).performClick();
        // The tap above hits child 1, the close button added by setShowCloseBtn(true); sixty idle
        // seconds then bring no refresh, so closing stops the ten-second cycle.
        idleFor(60);
        heard("closed");
        // Closing hides the layout with GONE rather than removing it.
        assertEquals(View.GONE, banner.getBannerLayout().getVisibility());
    }

    @Test
    public void interstitialShowsInADialogAndCloses() {
        InterstitialAdImpl instl = new InterstitialAdImpl();
        instl.loadInstlAd(activity, "app", "instl-1", true);
        instl.setInstlListener(events);
        idleFor(0);
        // received then ready come on load, before any show.
        heard("received", "ready");

        // showInstl opens a Dialog, which ShadowDialog records as the latest.
        instl.showInstl(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds one container: tapping its child 0 reports clicked and
        // tapping child 1 closes the ad.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(0).performClick();
        content.getChildAt(1).performClick();
        idleFor(0);
        heard("displayed", "clicked", "closed");
        // Closing also dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void splashCountsDownAndHoldsWhilePaused() {
        SpreadAdImpl spread = new SpreadAdImpl();
        spread.loadSpreadAd(activity, "app", "spread-1", layout);
        spread.setSpreadListener(events);
        idleFor(0);
        // Three events on load, in this order.
        heard("received", "renderSuccess", "displayed");
        // Child 0 of the parent is the splash view; a tap is reported at once, with no idling.
        layout.getChildAt(0).performClick();
        heard("clicked");

        spread.onPause();
        // Thirty virtual seconds while paused leave the splash in place, so the countdown holds.
        idleFor(30);
        assertEquals(1, layout.getChildCount());
        spread.onResume();
        // After resume five seconds finish it: prepareClosed then closed, and the splash view is
        // removed from the parent.
        idleFor(5);
        heard("prepareClosed", "closed");
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void nativeAdsComeAsEntitiesOfTheRequestedSize() {
        NativeAdImpl nativeAd = new NativeAdImpl();
        nativeAd.loadNativeAd(activity, "app", "native-1");
        nativeAd.setNativeListener(events);
        // The size set before requestAd is applied to the entities.
        nativeAd.setAdSize(300, 200);
        nativeAd.requestAd(2);
        idleFor(0);
        // One callback carries both ads, not one callback per ad.
        heard("native 2");
        // Ads arrive as AdInfo entities; the second has sortIndex 1, so indexes start at 0, its
        // width is the requested 300 and its title contains the posId.
        AdInfo second = (AdInfo) events.ads.get(1);
        assertEquals(Integer.valueOf(1), second.getSortIndex());
        assertEquals(Integer.valueOf(300), second.getWidth());
        assertTrue(second.getTitle().contains("native-1"));
    }

    @Test
    public void anEmptyPosIdFailsEveryFormatWithItsName() {
        BannerAdImpl banner = new BannerAdImpl();
        banner.loadBannerAd(activity, "app", "", 0);
        banner.setBannerListener(events);
        InterstitialAdImpl instl = new InterstitialAdImpl();
        instl.loadInstlAd(activity, "app", "", false);
        instl.setInstlListener(events);
        SpreadAdImpl spread = new SpreadAdImpl();
        spread.loadSpreadAd(activity, "app", "", layout);
        spread.setSpreadListener(events);
        NativeAdImpl nativeAd = new NativeAdImpl();
        // Here appId, not posId, is empty, which gives the fourth message.
        nativeAd.loadNativeAd(activity, "", "native-1");
        nativeAd.setNativeListener(events);
        nativeAd.requestAd(1);
        // The failures are posted, so they are heard only after idling, the native one last.
        idleFor(60);
        heard("failed: posId is empty", "failed: posId is empty", "failed: posId is empty", "failed: appId is empty");
    }

    @Test
    public void nativeRejectsARequestForNoAdsAndDestroyDropsPendingAnswers() {
        NativeAdImpl nativeAd = new NativeAdImpl();
        nativeAd.loadNativeAd(activity, "app", "native-1");
        nativeAd.setNativeListener(events);
        // A count of 0 is rejected with its own message, whatever the ids.
        nativeAd.requestAd(0);
        idleFor(0);
        heard("failed: requestNumber is 0, at least 1 is needed");
        nativeAd.requestAd(3);
        // destroy before the looper runs drops the answer for three ads, so nothing is heard.
        nativeAd.destroy();
        idleFor(0);
        heard();
    }

    @Test
    public void callsBeforeLoadDoNothingButSettingAListenerThrows() {
        BannerAdImpl banner = new BannerAdImpl();
        // These setters before load are ignored without throwing.
        banner.setRefreshTime(5);
        banner.setShowCloseBtn(true);
        banner.setBannerStopRequest();
        // No layout exists before load.
        assertNull(banner.getBannerLayout());
        InterstitialAdImpl instl = new InterstitialAdImpl();
        instl.setDisplayMode(1);
        instl.showInstl(activity);
        // showInstl before load opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        SpreadAdImpl spread = new SpreadAdImpl();
        spread.setBackgroundColor(0);
        spread.onPause();
        spread.destroy();
        NativeAdImpl nativeAd = new NativeAdImpl();
        // Native differs from the other formats: its listener may be set before load, but
        // requestAd then yields no event at all.
        nativeAd.setNativeListener(events);
        nativeAd.requestAd(1);
        idleFor(0);
        heard();

        // The other formats' listener setters throw NullPointerException before load, which makes
        // loading first a rule.
        Runnable[] setListener = {
            () -> banner.setBannerListener(events),
            () -> instl.setInstlListener(events),
            () -> spread.setSpreadListener(events),
        };
        for (Runnable call : setListener) {
            try {
                call.run();
                // Reached only if the call returned normally; the catch below takes only
                // NullPointerException, so fail's AssertionError still fails the test.
                fail("setting a listener before load must throw");
            } catch (NullPointerException expected) {
            }
        }
    }

    @Test
    public void aNullListenerDropsEvents() {
        BannerAdImpl banner = new BannerAdImpl();
        banner.loadBannerAd(activity, "app", "banner-1", 0);
        // A null listener is accepted; events are then dropped without a NullPointerException.
        banner.setBannerListener(null);
        layout.addView(banner.getBannerLayout());
        NativeAdImpl nativeAd = new NativeAdImpl();
        nativeAd.loadNativeAd(activity, "app", "native-1");
        nativeAd.setNativeListener(null);
        nativeAd.requestAd(1);
        idleFor(0);
        banner.getBannerLayout().performClick();
        // Stops further banner requests.
        banner.setBannerStopRequest();
        idleFor(60);
        // Sixty seconds after stopping, the layout still holds both of its children, so stopping
        // neither clears nor detaches it.
        assertEquals(2, ((ViewGroup) banner.getBannerLayout()).getChildCount());
    }
}
