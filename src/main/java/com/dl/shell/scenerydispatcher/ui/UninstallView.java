/*
 * Builds the uninstall popup on top of BaseSceneryView, supplying its image, content string,
 * violet button, the "scenery_uninstall" ad key and the default package. A click opens the
 * recommended app under "UninstallEntry" or runs the cloud ad's action. The click is reported only
 * when something is launched.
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

/**
 * 卸载场景弹窗
 */
public class UninstallView extends BaseSceneryView {

    /**
     * Only delegates to BaseSceneryView with the context and data bundle.
     */
    public UninstallView(Context context, Bundle data) {
        super(context, data);

    }

    @Override
    protected int getHeadImage() {
       return SceneryResources.DrawableRes.scenery_uninstall_dialog_left;
    }

    @Override
    protected Spanned getContentText() {
       return Html.fromHtml(mContext.getString(SceneryResources.StringRes.shell_dlsdk_battery_uninstall_content));
    }

    @Override
    protected Spanned getButtonText() {
      return Html.fromHtml(mContext.getString(SceneryResources.StringRes.btn_download));
    }

    @Override
    protected int getButtonBg() {
      return SceneryResources.DrawableRes.scenery_violet_gradient_btn;
    }

    /**
     * Three cases: "usedefault" opens the recommended app, another non-empty action goes to
     * customJump, and an empty action on an ad does nothing. Without ad data the recommended app
     * always launches.
     */
    @Override
    protected void setClick() {
        if(mAdData != null){
            if(!TextUtils.isEmpty(mAdData.clickAction)) {
                if ("usedefault".equals(mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "UninstallEntry", "a");
                } else {
                    SceneryLauncher.customJump(mContext, mAdData.clickAction);
                }
                reportClick(mContext, mRecommendPkg);
            }
        } else {
            SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "UninstallEntry", "a");
            reportClick(mContext, mRecommendPkg);
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(mContext, "scenery_uninstall");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.example.optimizer";
    }
}
