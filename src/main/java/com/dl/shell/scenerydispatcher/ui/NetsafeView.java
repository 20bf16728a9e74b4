/*
 * Supplies the network-safety scene's dialog to BaseSceneryView: a local content string with no
 * parameters, an orange download button, and an ad-show flag under the "scenery_netsafe" key. A
 * click follows the ad's clickAction: "usedefault" launches mRecommendPkg and any other non-empty
 * value goes to customJump. With no ad data, a click launches and reports mRecommendPkg only if it
 * equals the default package returned below.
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

public class NetsafeView extends BaseSceneryView {
    public NetsafeView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected int getHeadImage() {
        return SceneryResources.DrawableRes.scenery_dl_netsafe_icon;
    }

    @Override
    protected Spanned getContentText() {
        // Unlike the memory and temperature views, this class does not override cloudContentText,
        // so no bundle value is formatted into the text.
        return Html.fromHtml(mContext.getString(SceneryResources.StringRes.shell_dlsdk_battery_netsafe_content));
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
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if (TextUtils.equals("usedefault", mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "NetsafeEntry", "a");
                } else {
                    SceneryLauncher.customJump(mContext, mAdData.clickAction);
                }
                reportClick(mContext, mRecommendPkg);
            }
        } else {
            if (TextUtils.equals("com.daldato.optimizer.duplay", mRecommendPkg)) {
                SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "NetsafeEntry", "a");
                reportClick(mContext, mRecommendPkg);
            }
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(mContext, "scenery_netsafe");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.daldato.optimizer.duplay";
    }
}
