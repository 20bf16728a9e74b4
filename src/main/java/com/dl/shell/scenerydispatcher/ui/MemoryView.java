/*
 * Supplies the memory-usage scene's dialog to BaseSceneryView. A memory percentage from the bundle
 * fills both the local content string and the ad's short description, and the local string is the
 * fallback when formatting fails. With no ad data, a click launches and reports mRecommendPkg only
 * when it equals the package getDefaultRecommendPkg returns, and does nothing otherwise.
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

public class MemoryView extends BaseSceneryView {
    /**
     * Used when the bundle has no "scenery_extra_memorypercent"; it becomes the text "85%".
     */
    private static final int DEFAULT_MEMORY_PERCENT = 85;

    public MemoryView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected int getHeadImage() {
        return SceneryResources.DrawableRes.scenery_dl_memory_icon;
    }

    @Override
    protected Spanned getContentText() {
        String percent = mBundle.getInt("scenery_extra_memorypercent", DEFAULT_MEMORY_PERCENT) + "%";
        return Html.fromHtml(mContext.getString(SceneryResources.StringRes.shell_dlsdk_battery_memory_content, percent));
    }

    @Override
    protected Spanned cloudContentText() {
        // The percent is passed as a String. A short description of "Used %s" gives "Used 85%",
        // while a %d placeholder throws IllegalFormatConversionException and falls through to the
        // catch below.
        String percent = mBundle.getInt("scenery_extra_memorypercent", DEFAULT_MEMORY_PERCENT) + "%";
        try {
            return Html.fromHtml(String.format(mAdData.shortDesc, percent));
        } catch (Exception e) {
            return Html.fromHtml(mContext.getString(SceneryResources.StringRes.shell_dlsdk_battery_memory_content, percent));
        }
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(mContext.getString(SceneryResources.StringRes.btn_download));
    }

    @Override
    protected int getButtonBg() {
        return SceneryResources.DrawableRes.scenery_orange_gradient_btn;
    }

    @Override
    protected void setClick() {
        // When ad data is present it decides everything, so an empty clickAction makes the click a
        // no-op even though a recommended package exists.
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if (TextUtils.equals("usedefault", mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "MemoryEntry", "a");
                } else {
                    SceneryLauncher.customJump(mContext, mAdData.clickAction);
                }
                reportClick(mContext, mRecommendPkg);
            }
        } else {
            if (TextUtils.equals("com.daldato.optimizer.duplay", mRecommendPkg)) {
                SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "MemoryEntry", "a");
                reportClick(mContext, mRecommendPkg);
            }
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(mContext, "scenery_memoryusage");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.daldato.optimizer.duplay";
    }
}
