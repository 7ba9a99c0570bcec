/*
 * Holds the static state that the bridge and the ad classes share: the activity, a handler on the
 * main looper, and the banner, rewarded and interstitial ad objects. init must run first, because
 * every other method here and in the ad classes reads mMainActivity without a null check. init
 * stores the activity, clears shared storage, builds the handler, logs the device id, checks two
 * permissions and then starts ad SDK initialization. When the SDK reports completion, its callback
 * builds the three ad objects. The bridge builds any of them that are still null before first use.
 */
package com.tellefen.platforms.admob;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tellefen.platforms.admob.ads.BannerAds;
import com.tellefen.platforms.admob.ads.InterstitialAds;
import com.tellefen.platforms.admob.ads.RewardAds;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.tellefen.platforms.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Main {
    private static String TAG = "admob_Main";
    /**
     * Set only by init and read by every ad constructor and bridge method, so it must be non-null
     * before any of them runs.
     */
    public static Activity mMainActivity;
    public static String pfName = "admob";
    /**
     * Bound to the main looper, so runnables the bridge posts here run on the UI thread where the
     * ad views and ad calls live.
     */
    public static Handler handler;
    public static BannerAds bannerAds;
    public static RewardAds rewardAds;
    public static InterstitialAds interstitialAds;
    public static String[] subPortal;
    /**
     * Each ad constructor reads this to choose between the test and the real ad unit id string
     * resource.
     */
    public static Boolean isDebug = false;

    /**
     * Starts at 0 and, together with sGameid, is reported to the script by getLaunchData.
     */
    public static int sType = 0;

    public static String scene;
    public static int sGameid = 0;
    // 缺少的系统权限
    public static List<String> denyPermList = new ArrayList<String>();

    public static void init(Activity activity) {
        mMainActivity = activity;

        AppSharedUtil.clear(mMainActivity);

        // The callback returns false, so sent messages are left to the default handling; the
        // bridge only uses post().
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                return false;
            }
        });

        String deviceId = getDeviceId();
        Log.i(TAG, "====debuglog main init success====" + deviceId);

        // Both steps start asynchronous work: permission prompts and SDK initialization can be
        // pending at the same time.
        requestPermissions();
        initAd();
    }

    // 添加权限
    public static void requestPermissions() {
        // Each permission is checked, but if any is missing the whole array is requested under
        // request code 0, which onRequestPermissionsResult matches.
        final String[] permList = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Emptied first so repeated calls list only what is missing now instead of piling up
        // earlier results.
        denyPermList.clear();
        for (int i = 0; i < permList.length; i++) {
            int result = ContextCompat.checkSelfPermission(mMainActivity, permList[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                denyPermList.add(permList[i]);
            }
        }
        // When both are already granted the list stays empty and no prompt is shown.
        if (denyPermList.size() == 0) {
            return;
        }
        ActivityCompat.requestPermissions(mMainActivity, permList, 0);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("test", "===debuglog==permission=requestCode: " + requestCode);
        // Only request code 0 is considered, and only the first grant result is read.
        if (requestCode == 0 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    public static void onResume() {
    }

    private static void initAd() {
        // Unless a bridge call creates them first, the ad objects stay null until the SDK reports
        // that initialization is complete.
        MobileAds.initialize(mMainActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                LogUtil.d(TAG, "BannerAds: ");
                bannerAds = new BannerAds();
                rewardAds = new RewardAds();

                interstitialAds = new InterstitialAds();
            }
        });
    }

    public static String getDeviceId() {
        String androidId = "";
        try {
            // Reads the ANDROID_ID secure setting; any Throwable, such as a null activity, leaves
            // the empty string as the result.
            androidId = Settings.Secure.getString(mMainActivity.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }
        return androidId;
    }
}
