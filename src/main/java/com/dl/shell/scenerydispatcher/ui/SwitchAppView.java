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
 * 切换应用场景弹窗
 */
public class SwitchAppView extends BaseSceneryView {

    /**
     * Construction is handed entirely to BaseSceneryView; this class only supplies the switch-app
     * assets, click routing and ad key.
     */
    public SwitchAppView(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    protected int getHeadImage() {
        return SceneryResources.DrawableRes.scenery_switch_app_dialog_title_advanced;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(mContext.getString(SceneryResources.StringRes.scenery_switch_app_dialog_content_advanced));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(mContext.getString(SceneryResources.StringRes.btn_download));
    }

    @Override
    protected int getButtonBg() {
        return SceneryResources.DrawableRes.scenery_violet_gradient_btn;
    }

    @Override
    protected void setClick() {
        if(mAdData != null){
            if(!TextUtils.isEmpty(mAdData.clickAction)){
                // "usedefault" opens the download for mRecommendPkg under entry "PrivacyEntry";
                // any other non-empty action is passed to customJump. An empty action
                // launches nothing and records no click.
                if("usedefault".equals(mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "PrivacyEntry", "a");
                } else {
                    SceneryLauncher.customJump(mContext, mAdData.clickAction);
                }
                reportClick(mContext, mRecommendPkg);
            }
        } else {
            // Without ad data the download always opens for mRecommendPkg.
            SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "PrivacyEntry", "a");
            reportClick(mContext, mRecommendPkg);
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        // "scenery_switch_app" is the key for this dialog's ad-label switch.
        return SceneryAdConfig.isAdShowEnabled(mContext, "scenery_switch_app");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.example.antivirus";
    }
}
