/*
 * Checks the script each bridge call produces by capturing standard output, where every evaluated
 * script is printed as one line. Before each test it resets the SDK switches and Main's banner,
 * builds a fresh activity with both permissions granted, and sets a fixed device id. Each test
 * then calls bridge methods and idles the main looper so posted ad events run. Finally it compares
 * the captured scripts.
 */
package com.tellefen.platforms.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MainJSBridgeTest {
    private static final String ANDROID_ID = "5f3a9c1e7b2d4068";
    private static final String REWARD = "Lq.admobapp.showRewardAdResult({\"type\":\"%s\"})";
    private static final String SCREEN = "Lq.admobapp.showScreenAdResult({\"type\":\"%s\"})";
    private final ByteArrayOutputStream scripts = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private Activity activity;

    @Before
    public void setUp() {
        // These switches are static and would otherwise leak from one test into the next.
        MobileAds.noFill = false;
        MobileAds.viewerClosesEarly = false;
        // Main's banner is static and would outlive the previous test's activity.
        Main.bannerAds = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With both permissions granted, Main.init requests none (see MainTest).
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // autoflush is on, so each println reaches the buffer at once; tearDown puts the real
        // stream back.
        System.setOut(new PrintStream(scripts, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    /**
     * A single idle also runs tasks posted while it runs. So the initialization answer and the
     * loads it leads to all finish before a test shows an ad.
     */
    private void start() {
        Main.init(activity);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts evaluated since the last call, one a line. */
    private String takeScripts() {
        // trim drops the newline that println adds, and reset leaves only later scripts for the
        // next call.
        String text = scripts.toString().trim();
        scripts.reset();
        return text;
    }

    @Test
    public void rewardedAdWatchedToItsRewardGivesType3() {
        start();
        MainJSBridge.showRewardAds("{}");
        idle();
        assertEquals(String.format(REWARD, "3"), takeScripts());
    }

    @Test
    public void rewardedAdGivesType1WhileLoading() {
        // There is no idle after init, so the ads are not yet created, as MainTest also checks,
        // and the show answers 1.
        Main.init(activity);
        MainJSBridge.showRewardAds("{}");
        idle();
        assertEquals(String.format(REWARD, "1"), takeScripts());
    }

    @Test
    public void adsGiveType1AfterAFailedLoadAndLoadAgain() {
        // MobileAds.load reads noFill when a load is requested, not when its answer is posted. So
        // the second pair can answer 3 only because new loads are requested during the idle that
        // follows clearing the switch.
        MobileAds.noFill = true;
        start();
        MainJSBridge.showRewardAds("{}");
        MainJSBridge.showScreenAds("{}");
        MobileAds.noFill = false;
        idle();
        MainJSBridge.showRewardAds("{}");
        MainJSBridge.showScreenAds("{}");
        idle();
        assertEquals(String.join("\n", String.format(REWARD, "1"), String.format(SCREEN, "1"),
                String.format(REWARD, "3"), String.format(SCREEN, "3")), takeScripts());
    }

    @Test
    public void adsRequestedBeforeInitializationCompletesGiveType1() {
        start();
        // Returns Main to its state before initialization completes, where both shows answer 1.
        Main.rewardAds = null;
        Main.interstitialAds = null;
        MainJSBridge.showRewardAds("{}");
        MainJSBridge.showScreenAds("{}");
        idle();
        assertEquals(String.format(REWARD, "1") + "\n" + String.format(SCREEN, "1"), takeScripts());
    }

    @Test
    public void rewardedAdClosedEarlyGivesType2AndTheNextWatchedOneType3() {
        start();
        // viewerClosesEarly is read when show is called, so the first show closes early (2) and
        // the second earns its reward (3). A second 3 also proves another ad was loaded after the
        // first one closed, since a shown ad is no longer loaded.
        MobileAds.viewerClosesEarly = true;
        MainJSBridge.showRewardAds("{}");
        idle();
        MobileAds.viewerClosesEarly = false;
        MainJSBridge.showRewardAds("{}");
        idle();
        assertEquals(String.format(REWARD, "2") + "\n" + String.format(REWARD, "3"), takeScripts());
    }

    @Test
    public void rewardedAdGivesType1WhenItFailsToShow() {
        start();
        // finish() makes isFinishing() true, so the loaded ad fails to show, which is answered as
        // 1.
        activity.finish();
        MainJSBridge.showRewardAds("{}");
        idle();
        assertEquals(String.format(REWARD, "1"), takeScripts());
    }

    @Test
    public void interstitialAdClosedGivesType3AndLoadsTheNext() {
        start();
        MainJSBridge.showScreenAds("{}");
        idle();
        MainJSBridge.showScreenAds("{}");
        // The interstitial checks loaded when show is called, so this show still plays. The 3 it
        // answers proves a new ad was loaded after the first one closed.
        MobileAds.noFill = true;
        idle();
        assertEquals(String.format(SCREEN, "3") + "\n" + String.format(SCREEN, "3"), takeScripts());
    }

    @Test
    public void bannerShowsAtTheBottomHidesAndShowsAgain() {
        start();
        MainJSBridge.showBanner("{}");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is the last child added to the content view.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getVisibility());

        MainJSBridge.hiddenBanner("{}");
        idle();
        assertEquals(View.GONE, container.getVisibility());

        MainJSBridge.showBanner("{}");
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());

        // A click runs clicked, opened, left-application and closed in one posted task; afterwards
        // the container is gone.
        container.getChildAt(0).performClick();
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void bannerIsRequestedAgainAfterAFailedLoad() {
        start();
        MobileAds.noFill = true;
        MainJSBridge.showBanner("{}");
        idle();
        MobileAds.noFill = false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The container from the failed load; one child after the retry, and not the same one,
        // means it was replaced, not stacked.
        View failed = content.getChildAt(0);
        MainJSBridge.showBanner("{}");
        idle();
        assertEquals(1, content.getChildCount());
        assertNotSame(failed, content.getChildAt(0));
    }

    @Test
    public void hiddenBannerBeforeAnyBannerDoesNothing() {
        start();
        MainJSBridge.hiddenBanner("{}");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void launchDataCarriesTheDeviceId() {
        start();
        // No idle is needed: the answer is printed before getLaunchData returns.
        MainJSBridge.getLaunchData("{}");
        assertEquals("Lq.admobapp.getLaunchDataResult({\"uuid\":\"" + ANDROID_ID + "\",\"sType\":0,\"sGameid\":0})",
                takeScripts());
    }

    @Test
    public void uuidIsTheDeviceId() {
        start();
        MainJSBridge.getUuid("{}");
        assertEquals("Lq.admobapp.getUuid('" + ANDROID_ID + "')", takeScripts());
    }

    @Test
    public void naviToAppViewsTheUrlWithTheGameId() {
        start();
        MainJSBridge.naviToApp("{\"gameid\":7,\"url\":\"https://example.org/start\",\"url_fail\":\"https://example.org/fail\"}");
        // startActivity is recorded, not run; gameid is appended to url as a query parameter.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/start?gameid=7"), started.getData());
    }

    @Test
    public void naviToAppFallsBackToUrlFailWhenTheUrlCannotStart() {
        start();
        // With checkActivities on, starting an intent that no activity resolves throws. So the url
        // fails and only url_fail, registered with a viewer, can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent fail = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/fail"));
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(fail, viewer);

        MainJSBridge.naviToApp("{\"gameid\":7,\"url\":\"https://example.org/start\",\"url_fail\":\"https://example.org/fail\"}");

        assertEquals(fail.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // Exactly one activity was started: the url_fail one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setItemStoresTheKeyAndValue() {
        start();
        MainJSBridge.setItem("{\"key\":\"k\",\"value\":\"v\"}");
        assertEquals("v", PreferenceManager.getDefaultSharedPreferences(activity).getString("k", null));
    }

    @Test
    public void badJsonKeepsTheDefaults() {
        start();
        // Each JSON lacks fields the method reads (value; gameid and url_fail), and neither call
        // stores or starts anything.
        MainJSBridge.setItem("{\"key\":\"k\"}");
        MainJSBridge.naviToApp("{\"url\":\"https://example.org/start\"}");
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("k", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
