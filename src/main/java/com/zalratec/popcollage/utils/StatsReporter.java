/*
 * Collects app, device, install and permission state and sends it as keyed events through one
 * shared statistics client. scheduleDailyReport starts a self-rescheduling cycle: the first run
 * comes about 68 seconds after install but at least 10 seconds from now, later ones 12 hours after
 * the last stored report time, and each reportDaily run stores the time and posts the next run 12
 * hours out. reportEvent and reportJson pass the fixed numbers 0, 1, 4 to the client, while the
 * install referrer call uses 0, 0, 4. The other public methods build small JSON payloads for
 * single events.
 */
package com.zalratec.popcollage.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.duapps.ad.base.GoogleAdvertisingIdHelper;
import com.duapps.scene.b_2;
import com.ipl.iplclient.basic.IPLLib;
import com.ipl.iplclient.delegate.ISender;
import com.lemon.sweetcandy.MakingManager;
import com.zalratec.popcollage.PopCollageApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *
 * 统计相关
 */
public class StatsReporter {


    /**
     * Built once when the class initializes, from the application instance available at that
     * moment.
     */
    private static final com.daldato.dxservice.core.a_2 statsClient = com.daldato.dxservice.core.a_2.bI(PopCollageApplication.getInstance());


    public static void setReportMode(int mode){
        statsClient.S(mode);
    }

    public static void scheduleDailyReport() {
        long lastTime = AppPrefs.getLastStReportTime();
        if (lastTime <= 0) {
            // 从未上报过
            long leftTime = 67000L - (System.currentTimeMillis() - AppPrefs.getInstallTime());
            // Example: installed 20 s ago gives 47000, plus 1000 makes 48 s; installed 5 minutes
            // ago goes negative, is raised to 9000, so the run comes after 10 s.
            if (leftTime < 9000) leftTime = 9000;
            leftTime += 1000L;

            PopCollageApplication.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportDaily();
                }
            }, leftTime);
        } else {
            long diff = System.currentTimeMillis() - lastTime;
            // 43200000 ms is 12 hours: an overdue report goes out after 10 s, otherwise the rest
            // of the 12 hours is waited, e.g. last report 8 hours ago gives a 4-hour delay.
            if (diff > 43200000L) {
                PopCollageApplication.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportDaily();
                    }
                }, 10000L);
            } else {
                PopCollageApplication.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportDaily();
                    }
                }, 43200000L - diff);
            }
        }
    }

    /**
     * Runs the sub-reports in order, then stores the time and posts itself again; if a step before
     * the stored time throws, neither the time is saved nor the next run posted.
     */
    private static void reportDaily() {
        Context context = PopCollageApplication.getInstance();

        reportSearchState();
        MakingManager.ja(PopCollageApplication.getInstance());
        com.daldato.lazyswipe.SwipeStatusReporter.getInstance().reportStatus();
        com.pellerio.penguin.PenguinSdk.getInstance().reportFullScreenDisable(PopCollageApplication.getInstance());

        com.duapps.search.internal.e.a_2.hx(PopCollageApplication.getInstance()).cI(PopCollageApplication.getInstance());

        // 上报签名信息
        reportSign();

        // 上报是否自然用户
        reportValue("iious", AppPrefs.isOrganicUser() ? "iiiou" : "iiinou", 1);

        // 上报安装渠道
        String val = com.daldato.library.notify.j.e.M(context, context.getPackageName());
        // A missing installer is sent as an empty value so the event still goes out.
        if (val == null) val = "";
        reportEvent("installer", val);

        // 上报设备信息
        DeviceHelper.reportDeviceInfo(context);
        // 上报安装信息
        reportInstallInfo(context);

        // Stored before the next run is posted, so a restart within 12 hours waits out the
        // remainder in scheduleDailyReport instead of reporting at once.
        AppPrefs.setLastStReportTime(System.currentTimeMillis());
        PopCollageApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportDaily();
            }
        }, 43200000L);

        reportPermissions(context);
    }

    /**
     * Sends three separate events, for camera, external storage write and the special permission,
     * each tagged with the SDK level; a JSONException skips whichever events remain.
     */
    private static void reportPermissions(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cpri", Build.VERSION.SDK_INT);
            jsonObject.put("cpr", PermissionUtils.hasPermission(context, Manifest.permission.CAMERA));
            reportJson("cprk", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("apri", Build.VERSION.SDK_INT);
            jsonObject.put("apr", PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            reportJson("aprk", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("spri", Build.VERSION.SDK_INT);
            jsonObject.put("spr", PermissionUtils.checkSpecialPermission(context));
            reportJson("sprk", jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private static void reportSearchState() {
        int val = com.duapps.search.internal.f.i.hH(PopCollageApplication.getInstance());
        // The number is sent as a decimal string.
        reportEvent("ss", val + "");
    }

    public static void reportStart() {
        // 统计启动情况
        statsClient.kW();
    }

    public static void reportAlive() {
        statsClient.kX();
    }

    public static void reportEvent(String key, String val) {
        statsClient.a(key, 0, 1, 4, val);
    }

    public static void reportValue(String key, String secondaryKey, Number value) {
        statsClient.a(key, secondaryKey, value);
    }

    public static void reportJson(String key, JSONObject json) {
        statsClient.a(key, 0, 1, 4, json);
    }

    public static void reportActiveLevel(int activeLevel) {
        String secondaryKey = null;
        // Levels 1 to 6 map to act1 to act6 and the matching IPLLib level; any other value reports
        // nothing to IPLLib and leaves the key null.
        switch (activeLevel) {
            case 1:
                secondaryKey = "act1";
                IPLLib.reportActive(ISender.ActiveLevel.LEVEL_1);
                break;
            case 2:
                secondaryKey = "act2";
                IPLLib.reportActive(ISender.ActiveLevel.LEVEL_2);
                break;
            case 3:
                secondaryKey = "act3";
                IPLLib.reportActive(ISender.ActiveLevel.LEVEL_3);
                break;
            case 4:
                secondaryKey = "act4";
                IPLLib.reportActive(ISender.ActiveLevel.LEVEL_4);
                break;
            case 5:
                secondaryKey = "act5";
                IPLLib.reportActive(ISender.ActiveLevel.LEVEL_5);
                break;
            case 6:
                secondaryKey = "act6";
                IPLLib.reportActive(ISender.ActiveLevel.LEVEL_6);
                break;
        }
        // Every call reports a start, even when the class value below is skipped.
        reportStart();
        if (!AppPrefs.shouldRunClassification(activeLevel)) return;

        // Sent only when AppPrefs allows classification for this level.
        reportValue("class", secondaryKey, 1);
    }

    public static void reportInstallReferrer(String rid) {
        try {
            JSONObject json = new JSONObject();
            json.put("r", rid);
            json.put("r_t", System.currentTimeMillis());
            // Uses 0 as the second number, unlike reportJson.
            statsClient.a("install_referrer", 0, 0, 4, json);
        } catch (JSONException ex) {
            // Should not happen.
        }
    }

    private static void reportSign() {
        String sign = SignHelper.getSignature();
        // Without a signature nothing is sent; otherwise the signature itself is the secondary key
        // with value 1.
        if (sign == null) return;
        reportValue("sign", sign, 1);
    }

    /**
     * Sends install data once on a delayed task: with no stored referrer and an install under 67 s
     * old the task waits 67 s, otherwise it runs at once, e.g. empty referrer 30 s after install
     * gives a 67000 ms delay.
     */
    public static void reportInstallInfo(final Context context) {
        String referrer = AppPrefs.getReferrer();
        final long needReportTime = System.currentTimeMillis();
        final long installTime = AppPrefs.getInstallTime();
        int delayMillis = 0;
        if (TextUtils.isEmpty(referrer)
                && (needReportTime - installTime) < 67000) {
            // referrer为空且安装未满67秒时，延迟67秒上报
            delayMillis = 67000;
        }

        com.daldato.library.network.k.a(new Runnable() {
            @Override
            public void run() {
                int reportDeepLinkCount = AppPrefs.getReportDeepLinkCount();
                // The task stores 4 after sending, so later runs return here.
                if (reportDeepLinkCount > 3) {
                    return;
                }
                AppPrefs.setHasJudged();
                b_2.h(AppPrefs.isOrganicUser());

                String sign = SignHelper.getSignature();
                // Null signature and advertising id become empty strings because JSONObject.put
                // with a null value drops the key.
                if (sign == null) sign = "";
                String gaid = GoogleAdvertisingIdHelper.getAdId(context);
                if (gaid == null) gaid = "";
                String deepLink = AppPrefs.getDeepLinkString();
                // Read again after the delay rather than reused from the outer variable, so a
                // referrer stored during the wait is included.
                String referrer = AppPrefs.getReferrer();
                try {
                    JSONObject json = new JSONObject();

                    json.put("install_time", installTime);
                    json.put("sign", sign);
                    json.put("lc", com.daldato.DXStatService.stat.c.aP(context));
                    json.put("referrer", referrer == null ? "" : referrer);
                    json.put("deep_link", deepLink);
                    json.put("deep_link_time", AppPrefs.getDeepLinkTime());
                    // The count as read before sending, at most 3 here.
                    json.put("deep_link_retry", reportDeepLinkCount);
                    json.put("aid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    json.put("gaid", gaid);

                    reportJson("install_info", json);
                } catch (JSONException ex) {
                    // should not happen
                }

                // Set even when building the JSON failed, so no retry follows.
                AppPrefs.setReportDeepLinkCount(4);
            }
        }, delayMillis);
    }

    public static void reportRassck(String rassck) {
        // Empty values and the literal nnr are not reported.
        if (TextUtils.isEmpty(rassck) || "nnr".equals(rassck)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rassck", rassck);
            jsonObject.put("wm", AppPrefs.getMode());
            reportJson("rassck", jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportPair(String bid, String rassck, String mode){
        if(TextUtils.isEmpty(rassck) || TextUtils.isEmpty(mode) ) return;
        JSONObject jsonObject = new JSONObject();
        try {
            // The rassck value becomes the JSON key with mode as its value, sent under the event
            // key bid together with the stored mode.
            jsonObject.put( rassck, mode);
            jsonObject.put("wm", AppPrefs.getMode());
            reportJson(bid, jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportClick(String mainKey, boolean isClick, String adChType) {
        // True reports click, false reports show.
        String action = isClick ? "click" : "show";
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("action", action);
            reportJson.put("ad_ch_type", adChType);
            Logger.d("StatsReportHelper", mainKey + "===action: " + action + ", reportjson " + reportJson.toString());
            reportJson(mainKey, reportJson);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    public static void reportAdFail(String mainKey, int reason) {
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("fail_type", reason);
            // The numeric reason goes in fail_type; the log line is debug output only.
            Logger.d("StatsReportHelper", mainKey + "===adfail, reportjson " + reportJson.toString());
            reportJson(mainKey, reportJson);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void reportShow(String mainKey, String module) {
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("action", "show");
            reportJson.put("module", module);
            // Always reports a show action for the given module.
            Logger.d("StatsReportHelper", "reportShow===mainkey: " + mainKey + ", reportjson " + reportJson.toString());
            reportJson(mainKey, reportJson);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
