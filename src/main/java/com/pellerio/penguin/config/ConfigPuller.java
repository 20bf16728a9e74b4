/*
 * Fetches the penguinads configuration from a remote endpoint and stores it through DataPipe.
 * pullConfig builds a query string of common stat parameters plus module=penguinads and sends the
 * stored conf timestamp as conf_utime. When the response holds a conf object, it saves the
 * server's utime and the current app version before passing the unpacked data to
 * DataPipe.parseCmsData. The stored conf time and last version are the state shared with DataPipe,
 * and an app version upgrade resets the conf time to 0.
 */
package com.pellerio.penguin.config;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.DXStatService.stat.StatCommonParams;
import com.jaqen.hghar.DataPipeProxy;
import com.pellerio.penguin.DataPipe;
import com.pellerio.penguin.PenguinSdk;
import com.pellerio.penguin.util.Logger;
import com.pellerio.penguin.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPuller {

    /**
     * Chosen from PenguinSdk.debugFlag when the class is loaded; being public and non-final it can
     * be reassigned, and pullConfig reads it on each call.
     */
    public static String CONFIG_URL = PenguinSdk.debugFlag ? "http://sandbox.configsvc.example:8124/applock/getConf" : "http://common.configsvc.example/appLock/getConf";

    private final Context mContext;
    private final HttpFetcher fetcher;

    public ConfigPuller(Context context) {
        // The application context is kept so the puller does not hold on to an Activity.
        mContext = context.getApplicationContext();
        fetcher = new HttpFetcher(context);
    }

    /**
     * Returns true for a 304, or for a 200 with a non-empty body whether or not it parsed or held
     * conf and data; returns false for a null response, a 200 with an empty body, or any other
     * status.
     */
    public boolean pullConfig() {
        if (Logger.DEBUG) {
            Logger.d("PenguinAppsPuller", "start pull ");
        }
        StringBuilder globalCommonParameter = new StringBuilder();
        globalCommonParameter.append(StatCommonParams.getQueryString(mContext));
        // The separator is added only when common params exist, so an empty query yields plain
        // module=penguinads with no leading ampersand.
        if (globalCommonParameter.length() != 0) {
            globalCommonParameter.append("&");
        }

        globalCommonParameter.append("module").append("=").append("penguinads");

        DataPipe dataPipe = DataPipe.getInstance(mContext);
        long lastPullTime = dataPipe.getConfTime();
        // 当前版本高于上次拉取时记录的版本，则从头拉取配置（lastPullTime=0）
        if (dataPipe.getLastVersion() < VersionUtils.getVersion(mContext)) {
            lastPullTime = 0;
            // Persisting the reset means a failed request still asks from 0 on the next attempt.
            dataPipe.setConfTime(0);
        }

        List<BasicNameValuePair> localParams = new ArrayList<>();
        // pkg_utime is sent as the constant 0 on every request.
        localParams.add(new BasicNameValuePair("pkg_utime", String.valueOf(0)));
        localParams.add(new BasicNameValuePair("conf_utime", String.valueOf(lastPullTime)));

        PullResponse pullResponse = fetcher.request(CONFIG_URL,
                localParams,
                globalCommonParameter.toString());
        // The fetcher may return null, which falls through to return false.
        if (null != pullResponse) {
            if (Logger.DEBUG) {
                Logger.d("PenguinAppsPuller", "request reponse code:" + pullResponse.responseCode);
            }
            if (200 == pullResponse.responseCode) {
                if (!TextUtils.isEmpty(pullResponse.responseBody)) {
                    if (Logger.DEBUG) {
                        Logger.d("PenguinAppsPuller", "request result:" + pullResponse.responseBody);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(pullResponse.responseBody);
                        JSONObject conf = jsonObject.optJSONObject("conf");
                        if (null != conf) {
                            if (Logger.DEBUG) {
                                Logger.d("PenguinAppsPuller", "conf:" + conf);
                            }
                            // optLong yields 0 when utime is absent, which resets the stored conf
                            // time to 0.
                            long utime = jsonObject.optLong("utime");
                            // Time and version are saved before data is checked, so a conf without
                            // usable data still advances conf_utime for the next pull.
                            dataPipe.setConfTime(utime);

                            //记录本次拉取时的版本
                            int lastVersion = VersionUtils.getVersion(mContext);
                            dataPipe.setLastVersion(lastVersion);

                            // optJSONObject gives null when data is absent; a null result from
                            // pickData ends the pull as a success without calling parseCmsData.
                            JSONObject data = DataPipeProxy.pickData(conf.optJSONObject("data"));
                            if (null == data) {
                                if (Logger.DEBUG) {
                                    Logger.e("PenguinAppsPuller", "can not find data from conf");
                                }
                                return true;
                            }
                            if (Logger.DEBUG) {
                                Logger.e("PenguinAppsPuller", "json\uff1a" + data);
                            }

                            dataPipe.parseCmsData(data);
                        }
                        // Also reached when conf is missing, in which case nothing is stored.
                        return true;
                    } catch (JSONException e) {
                        if (Logger.DEBUG) {
                            Logger.e("PenguinAppsPuller", "pull penguinAds config Exception: ", e);
                        }
                        // A malformed body is logged and still reported as success, so the return
                        // value does not tell it apart from a parsed one.
                        return true;
                    }
                }
            } else if (304 == pullResponse.responseCode) {
                return true;
            }
        }
        return false;
    }
}
