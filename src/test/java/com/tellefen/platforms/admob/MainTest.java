/*
 * Checks Main.init on a fresh activity: which permissions it requests, that it clears stored
 * items, and when the three ad objects appear. They exist only after the main looper runs the
 * posted initialization answer. setUp nulls the static ad fields, which would otherwise carry over
 * from an earlier test.
 */
package com.tellefen.platforms.admob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tellefen.platforms.common.utils.AppSharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity activity;

    @Before
    public void setUp() {
        Main.bannerAds = null;
        Main.rewardAds = null;
        Main.interstitialAds = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initAsksForMissingPermissionsClearsItemsAndCreatesAdsOnceReady() {
        // Stored before init so the test can see init clear it.
        AppSharedUtil.put(activity, "old", "item");

        Main.init(activity);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        // assertArrayEquals also checks the order of the two permissions.
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("old", null));
        // init returns before the ads exist; the idle below creates them.
        assertNull(Main.rewardAds);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Main.bannerAds);
        assertNotNull(Main.rewardAds);
        assertNotNull(Main.interstitialAds);
    }

    @Test
    public void initAsksNothingWhenBothPermissionsAreGranted() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);

        Main.init(activity);

        // null means requestPermissions was never called.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
