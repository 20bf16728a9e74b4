/*
 * Supplies the phone-temperature scene's dialog to BaseSceneryView. A temperature from the bundle
 * goes into both the local content string and the ad's short description, and the local string is
 * the fallback when formatting fails. With no ad data, a click launches and reports mRecommendPkg
 * only when it equals the package getDefaultRecommendPkg returns.
 */
package com.dl.shell.scenerydispatcher.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.dl.shell.scenerydispatcher.SceneryResources;
import com.dl.shell.scenerydispatcher.utils.SceneryAdConfig;
import com.dl.shell.scenerydispatcher.utils.SceneryLauncher;

public class PhoneTempView extends BaseSceneryView {
    /**
     * Used when the bundle has no "scenery_extra_phonetemperature". No unit is appended, so the
     * text argument is just "40".
     */
    private static final int DEFAULT_CPU_TEMP = 40;

    public PhoneTempView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected int getHeadImage() {
        return SceneryResources.DrawableRes.scenery_dl_phonetemp_icon;
    }

    @Override
    protected Spanned getContentText() {
        int temp = mBundle.getInt("scenery_extra_phonetemperature", DEFAULT_CPU_TEMP);
        // The temperature is converted to a String before it is passed as the resource's format
        // argument.
        return Html.fromHtml(mContext.getString(SceneryResources.StringRes.shell_dlsdk_battery_phonetemp_content, "" + temp));
    }

    @Override
    protected Spanned cloudContentText() {
        int temp = mBundle.getInt("scenery_extra_phonetemperature", DEFAULT_CPU_TEMP);
        try {
            // Here the raw int is passed, so both %d and %s placeholders work: "Temp %d" with the
            // default gives "Temp 40". A null mAdData or shortDesc throws and drops to the local
            // string.
            return Html.fromHtml(String.format(mAdData.shortDesc, temp));//有可能短描述不能使用情景推送的温度
        } catch (Exception e) {
            return Html.fromHtml(mContext.getString(SceneryResources.StringRes.shell_dlsdk_battery_phonetemp_content, "" + temp));
        }
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(mContext.getString(SceneryResources.StringRes.btn_download));
    }

    @Override
    protected int getButtonBg() {
        return SceneryResources.DrawableRes.scenery_blue_gradient_btn;
    }

    @Override
    protected void setClick() {
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if (TextUtils.equals("usedefault", mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "PhoneTempEntry", "a");
                } else {
                    SceneryLauncher.customJump(mContext, mAdData.clickAction);
                }
                reportClick(mContext, mRecommendPkg);
            }
        } else {
            // The no-ad check compares against the same literal that getDefaultRecommendPkg
            // returns.
            if (TextUtils.equals("com.duapps.coolermaster.cpucooler", mRecommendPkg)) {
                SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "PhoneTempEntry", "a");
                reportClick(mContext, mRecommendPkg);
            }
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(mContext, "scenery_phonetemperture");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.duapps.coolermaster.cpucooler";
    }
}
