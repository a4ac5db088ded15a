/*
 * Checks what init sets up and what the static settings write. Init must hand the device-ID
 * library the application context and leave the jar's copy in the app's private dex_load directory
 * unwritten; setOaid and setDownloadNotificationEnable must land in OuterValueTable's static
 * fields; and destroy must release the singleton, so the next getInstance builds a new manager.
 */
package com.jalnotra.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bun.miitmdid.core.JLibrary;
import com.jalnotra.utils.OuterValueTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Robolectric supplies the activity, contexts and private directories the manager reads.
 */
@RunWith(RobolectricTestRunner.class)
public class InitSDKManagerTest {

    @Test
    public void initStartsTheDeviceIdLibraryAndSettingsReachTheJar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitSDKManager manager = InitSDKManager.getInstance();
        manager.init(activity);
        // assertSame checks identity: the library holds the application context itself, not the
        // activity.
        assertSame(activity.getApplicationContext(), JLibrary.getContext());
        // The jar's classes are already loaded, so nothing is copied from assets.
        assertFalse(new File(activity.getDir("dex_load", 0), "ad_adview.jar").exists());

        // Static setters, called without an instance.
        InitSDKManager.setOaid("oaid-1");
        InitSDKManager.setDownloadNotificationEnable(true);
        assertEquals("oaid-1", OuterValueTable.OAID);
        assertTrue(OuterValueTable.downloadConfirm);

        // After destroy, getInstance returns a different object, so the old manager is no longer
        // held.
        manager.destroy();
        assertNotSame(manager, InitSDKManager.getInstance());
    }
}
