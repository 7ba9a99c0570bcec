/*
 * Static entry points that game script calls with a params string, answering by evaluating a
 * script call on the GL thread. The ad methods post to Main.handler, so ad objects are created and
 * shown on the main thread, then wrap each callback result as JSON with type and desc.
 * getLaunchData and getUuid answer from the calling thread without posting. naviToApp opens a link
 * with a fallback link, and setItem stores a key/value pair. Every method relies on Main.init
 * having set mMainActivity and handler.
 */
package com.tellefen.platforms.admob;

import static com.tellefen.platforms.admob.Main.bannerAds;
import static com.tellefen.platforms.admob.Main.getDeviceId;
import static com.tellefen.platforms.admob.Main.handler;
import static com.tellefen.platforms.admob.Main.interstitialAds;
import static com.tellefen.platforms.admob.Main.mMainActivity;
import static com.tellefen.platforms.admob.Main.rewardAds;
import static com.tellefen.platforms.admob.Main.sGameid;
import static com.tellefen.platforms.admob.Main.sType;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.tellefen.platforms.admob.ads.BannerAds;
import com.tellefen.platforms.admob.ads.InterstitialAds;
import com.tellefen.platforms.admob.ads.RewardAds;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.tellefen.platforms.common.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class MainJSBridge {
    private static String TAG = "admob_MainJSBridge";

    /**
     * params is only logged; the rewarded ad takes no options from the script.
     */
    public static void showRewardAds(String params) {
        Log.d(TAG, "showRewardAds: " + params);
        handler.post(new Runnable() {
            public void run() {
                // Creates the rewarded ad here when SDK initialization has not yet done so.
                if (rewardAds == null) {
                    rewardAds = new RewardAds();
                }
                // The callback can fire later from SDK listeners; type is "1" (not ready or
                // failed), "2" (closed without reward) or "3" (closed after reward).
                rewardAds.showAds(new AdsCallback() {
                    public void showAdsResult(AdsCallbackObj msg) {
                        JSONObject result = new JSONObject();
                        try {
                            Log.d(TAG, "回调结果：" + msg.getType());
                            result.put("type", msg.getType());
                            result.put("desc", msg.getDesc());
                            // Script evaluation has to happen on the GL thread, so the JSON is
                            // captured and handed over there.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                public void run() {
                                    // String.valueOf renders the JSON text inline, e.g.
                                    // {"type":"3","desc":...}, so the script receives an object
                                    // literal.
                                    Cocos2dxJavascriptJavaBridge.evalString("Lq.admobapp.showRewardAdResult("+ String.valueOf(result)+")");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public static void showScreenAds(String params) {
        Log.d(TAG, "===debuglog===showScreenAds: " + params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Creates the interstitial here when SDK initialization has not yet done so.
                if (interstitialAds == null) {
                    interstitialAds = new InterstitialAds();
                }
                // Interstitial results carry type "1" when no ad was ready or a load failed and
                // "3" when the shown ad was closed.
                interstitialAds.showAds(new AdsCallback() {
                    public void showAdsResult(AdsCallbackObj msg) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("type", msg.getType());
                            result.put("desc", msg.getDesc());
                            Log.d(TAG, "~~~debuglog~showScreenAdResult~~~~" + result);
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("Lq.admobapp.showScreenAdResult("+ String.valueOf(result)+")");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public static void showBanner(String params) {
        Log.d(TAG, "===debuglog===showBanner: " + params);
        handler.post(new Runnable() {
            public void run() {
                // The banner object is built lazily on the main thread, since its constructor
                // reads resources and showBanner attaches views.
                if (bannerAds == null) {
                    bannerAds = new BannerAds();
                }
                bannerAds.showBanner();
            }
        });
    }

    public static void hiddenBanner(String params) {
        handler.post(new Runnable() {
            public void run() {
                // Hiding when no banner exists returns early instead of creating one.
                if (bannerAds == null) {
                    return;
                }
                LogUtil.d(TAG, "hiddenBanner: ");
                bannerAds.hiddenBanner();
            }
        });
    }

    public static void getLaunchData(String params) {
        // Example reply with the starting values: {"uuid":"<android id>","sType":0,"sGameid":0};
        // if a put throws, the fields added so far are still sent.
        JSONObject data = new JSONObject();
        try {
            data.put("uuid", getDeviceId());
            data.put("sType", sType);
            data.put("sGameid", sGameid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "~~~debuglog~getLaunchData~~~~" + data);
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("Lq.admobapp.getLaunchDataResult(" + String.valueOf(data) + ")");
            }
        });
    }

    public static void getUuid(String params) {
        String uuid = getDeviceId();
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                // The uuid is wrapped in single quotes so the script receives it as a string
                // literal.
                Cocos2dxJavascriptJavaBridge.evalString("Lq.admobapp.getUuid('" + uuid + "')");
            }
        });
    }

    public static void naviToApp(final String params) {
        String url = "";
        String url_fail = "";
        int gameid = 0;
        try {
            // Fields are read in order gameid, url, url_fail; if one is missing or of the wrong
            // type, the rest keep their defaults. For example, with no gameid both links stay
            // empty and the method returns without opening anything.
            JSONObject paramsJson = new JSONObject(params);
            gameid = paramsJson.getInt("gameid");
            url = paramsJson.getString("url");
            url_fail = paramsJson.getString("url_fail");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // gameid is appended to a url that was read, e.g. url "game/start" with gameid 7 gives
        // "game/start?gameid=7".
        if (!url.equals("")) {
            url = url + "?gameid=" + gameid;
        }
        Log.d(TAG, "~~~debuglog~url~~~~" + url);
        Log.d(TAG, "~~~debuglog~url_fail~~~~" + url_fail);
        // ACTION_VIEW lets the system choose the app for the link; if startActivity throws, the
        // code falls back to url_fail, which gets no gameid appended.
        try {
            if (url.equals("")) {
                return;
            }
            Uri uri = Uri.parse(url);
            Intent webPageIntent = new Intent(Intent.ACTION_VIEW, uri);
            mMainActivity.startActivity(webPageIntent);
        } catch (Exception e) {
            if (url_fail.equals("")) {
                return;
            }
            try {  // 打开url_fail
                Uri uri = Uri.parse(url_fail);
                Intent webPageIntent = new Intent(Intent.ACTION_VIEW, uri);
                mMainActivity.startActivity(webPageIntent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns true when the package manager knows the package name, i.e. it is installed; a
     * missing package logs the exception and gives false.
     */
    private static boolean checkPackInfo(String packName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mMainActivity.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * If parsing fails, nothing is stored.
     */
    public static void setItem(String params) {
        String key = "";
        String value = "";
        try {
            JSONObject paramsJson = new JSONObject(params);
            key = paramsJson.getString("key");
            value = paramsJson.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Both values come from JSON strings, and the pair is stored through AppSharedUtil with
        // the activity as context.
        AppSharedUtil.put(mMainActivity, key, value);
    }
}
