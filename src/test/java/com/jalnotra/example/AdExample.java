/*
 * Orders its calls as the SDK needs: init before any ad, each load before its listener, because
 * the banner, interstitial and splash listener setters throw before load, and the banner layout
 * only after load, since it is null before.
 */
package com.jalnotra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;

import com.jalnotra.open.BannerAdImpl;
import com.jalnotra.open.BannerManager;
import com.jalnotra.open.InitSDKManager;
import com.jalnotra.open.NativeAd;
import com.jalnotra.open.NativeAdImpl;
import com.jalnotra.open.NativeManager;
import com.jalnotra.open.interfaces.AdViewBannerListener;
import com.jalnotra.open.interfaces.AdViewNativeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * An app's part: starts the SDK, puts a banner into its layout, requests two native ads and
 * prints each event it hears. Run it with: mvn -B test -Dtest=AdExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /**
     * All ad work happens in onCreate, so the test's setup() runs it.
     */
    public static class ExampleActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            setContentView(layout);
            // Starts the SDK before any ad object is created.
            InitSDKManager.getInstance().init(this);

            BannerManager banner = new BannerAdImpl();
            // Size 0 as in the tests; this load must come before setBannerListener, which throws
            // NullPointerException otherwise.
            banner.loadBannerAd(this, "example-app", "example-banner", 0);
            banner.setBannerListener(new AdViewBannerListener() {
                public void onAdClicked() { System.out.println("banner: clicked"); }
                public void onAdDisplayed() { System.out.println("banner: displayed"); }
                public void onAdReceived() { System.out.println("banner: received"); }
                public void onAdClosed() { System.out.println("banner: closed"); }
                public void onAdFailedReceived(String msg) { System.out.println("banner: failed, " + msg); }
            });
            // getBannerLayout is null until loadBannerAd, so this line must follow the load.
            layout.addView(banner.getBannerLayout());

            NativeManager nativeAds = new NativeAdImpl();
            // Load only binds the ids; no ads come until requestAd.
            nativeAds.loadNativeAd(this, "example-app", "example-native");
            nativeAds.setNativeListener(new AdViewNativeListener() {
                public void onNativeAdReceived(ArrayList<NativeAd> ads) {
                    System.out.println("native: received " + ads.size() + " ads");
                }
                public void onNativeAdReceiveFailed(String msg) { System.out.println("native: failed, " + msg); }
            });
            // Asks for two ads; the answer is posted, so it arrives only when the main looper
            // runs.
            nativeAds.requestAd(2);
        }
    }

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, which runs onCreate.
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // idle() runs the callbacks the SDK posted to the main looper; without it nothing is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
