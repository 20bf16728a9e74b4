/*
 * Builds analytics events for splash, interstitial, popup and full-screen state, and sends each
 * one through reportEvent or reportJson. Both log the key and payload when Logger.DEBUG is on,
 * then call a_2.bI(context).a with fixed arguments. The typed helpers each put one to three fixed
 * keys into a new JSONObject and pass it to reportJson under a fixed event key; a JSONException is
 * caught and logged rather than thrown. All popup clicks and shows share the event key "pask" and
 * are told apart by the value under "patck".
 */
package com.pellerio.penguin;

import android.content.Context;

import com.pellerio.penguin.util.FullScreenState;
import com.pellerio.penguin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {

    public static void reportEvent(Context context, String key, String value) {
        // The log string is built only when Logger.DEBUG is on, so the concatenation is skipped
        // otherwise.
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "key: " + key + ", value: " + value);
        }
        // Passes fixed arguments 0, 1 and 4 with a string value; reportJson makes the same call
        // with a JSONObject instead.
        com.daldato.dxservice.core.a_2.bI(context).a(key, 0, 1, 4, value);
    }

    public static void reportJson(Context context, String key, JSONObject json) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "key: " + key + ", json: " + json);
        }
        com.daldato.dxservice.core.a_2.bI(context).a(key, 0, 1, 4, json);
    }

    /**
     * 开屏加载广告失败
     */
    public static void reportSplashGridFail(Context context, String tp) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "reason: " + tp);
        }
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null tp sends the event with
            // an empty object instead of failing.
            json.put("sgsfck", tp);
            reportJson(context, "sgsfk", json);
        } catch (JSONException e) {
            Logger.e("StatsReportHelper", "splash grid fail report Exception: ", e);
        }
    }

    /**
     * 开屏广告点击
     */
    public static void reportSplashClick(Context context, String type) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "source: " + type);
        }
        JSONObject json = new JSONObject();
        try {
            // The click source goes under "sacs", and the event key is "sac"; the show report
            // below uses "sass" and "sas".
            json.put("sacs", type);
            reportJson(context, "sac", json);
        } catch (JSONException e) {
            Logger.e("StatsReportHelper", "splash ad click report Exception: ", e);
        }
    }

    /**
     * 开屏广告展示
     */
    public static void reportSplashShow(Context context, String type) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "source: " + type);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("sass", type);
            reportJson(context, "sas", json);
        } catch (JSONException e) {
            Logger.e("StatsReportHelper", "splash ad show report Exception: ", e);
        }
    }

    /**
     * 插屏广告点击
     */
    public static void reportInterstitialClick(Context context, String type) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "source: " + type);
        }
        JSONObject json = new JSONObject();
        try {
            // Interstitial clicks use event "iac", and shows use "ias", each with a single source
            // field.
            json.put("iacs", type);
            reportJson(context, "iac", json);
        } catch (JSONException e) {
            Logger.e("StatsReportHelper", "Interstitial ad click report Exception: ", e);
        }
    }

    /**
     * 插屏广告展示
     */
    public static void reportInterstitialShow(Context context, String type) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "source: " + type);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("iass", type);
            reportJson(context, "ias", json);
        } catch (JSONException e) {
            Logger.e("StatsReportHelper", "Interstitial ad show report Exception: ", e);
        }
    }

    /**
     * 弹窗广告点击上报
     */
    public static void reportPopupClick(Context context, String type) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "source: " + type);
        }
        JSONObject json = new JSONObject();
        try {
            // Gives the same payload as reportPopupClickScene with from fixed to "paor".
            json.put("patck", "patc");
            json.put("pasck", type);
            json.put("paock", "paor");
            reportJson(context, "pask", json);
        } catch (JSONException e) {
            Logger.e("StatsReportHelper", "PopupAd click report Exception: ", e);
        }
    }

    /**
     * 弹窗广告点击上报
     */
    public static void reportPopupClickScene(Context context, String type, String from) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "source: " + type + ", scene: " + from);
        }
        JSONObject json = new JSONObject();
        try {
            // "patck" is set to "patc" here and to "pats" in reportPopupShowScene; that value is
            // what separates clicks from shows under the shared "pask" event.
            json.put("patck", "patc");
            json.put("pasck", type);
            json.put("paock", from);
            reportJson(context, "pask", json);
        } catch (JSONException e) {
            Logger.e("StatsReportHelper", "PopupAd click report Exception: ", e);
        }
    }

    /**
     * 弹窗广告展示上报
     */
    public static void reportPopupShowScene(Context context, String type, String from) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "source: " + type + ", scene: " + from);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("patck", "pats");
            json.put("pasck", type);
            json.put("paock", from);
            reportJson(context, "pask", json);
        } catch (JSONException e) {
            Logger.e("StatsReportHelper", "PopupAd show report Exception: ", e);
        }
    }

    /**
     * 弹窗广告失败上报
     */
    public static void reportPopupFailed(Context context, String reason, String from) {
        if (Logger.DEBUG) {
            Logger.d("StatsReportHelper", "reason: " + reason + ", scene: " + from);
        }
        JSONObject json = new JSONObject();
        try {
            // Failures use their own event key "pafk" and carry only the reason and the scene,
            // without the "patck" type field.
            json.put("pafck", reason);
            json.put("paock", from);
            reportJson(context, "pafk", json);
        } catch (JSONException e) {
            Logger.e("StatsReportHelper", "PopupAd Failed report Exception: ", e);
        }
    }

    public static void reportFullScreenDisable(Context context) {
        // Both flags are read before the check, so the event can carry each one. When neither is
        // disabled, nothing is sent.
        boolean hwDisabled = FullScreenState.isHwDisabled(context);
        boolean ver6Disabled = FullScreenState.isVer6Disabled(context);
        if (ver6Disabled || hwDisabled) {
            JSONObject json = new JSONObject();
            try {
                json.put("hw",hwDisabled);
                json.put("ver6",ver6Disabled);
                reportJson(context,"oa_fsde",json);

            } catch (JSONException e) {
                // Unlike the other report methods, a JSONException here is logged only under
                // Logger.DEBUG.
                if (Logger.DEBUG) {
                    Logger.e("StatsReportHelper", " new json of report fullScreen disable status exception : " + e.toString());
                }
            }
        }
    }
}
