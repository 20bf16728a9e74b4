/*
 * Supplies the install scene's dialog to BaseSceneryView through its hooks: a title image,
 * HTML-parsed content and button text, a blue button background, the click action, an ad-show flag
 * read under the "scenery_install" key, and a default recommended package. With no ad data, a
 * click always launches and reports mRecommendPkg.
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

public class InstallView extends BaseSceneryView {
    public InstallView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected int getHeadImage() {
        return SceneryResources.DrawableRes.scenery_install_dialog_title;
    }

    @Override
    protected Spanned getContentText() {
        // Html.fromHtml turns any markup in the string resource into styled spans, and this string
        // takes no format arguments.
        return Html.fromHtml(mContext.getString(SceneryResources.StringRes.scenery_install_dialog_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(mContext.getString(SceneryResources.StringRes.btn_download));
    }

    @Override
    protected int getButtonBg() {
        return SceneryResources.DrawableRes.scenery_blue_gradient_btn;
    }

    /**
     * With ad data, a click acts only when clickAction is non-empty. "usedefault" launches mRecommendPkg,
     * and any other value goes to customJump. Both branches report the click. An empty clickAction does
     * nothing and reports nothing.
     */
    @Override
    protected void setClick() {
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if (TextUtils.equals("usedefault", mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "InstallEntry", "a");
                } else {
                    SceneryLauncher.customJump(mContext, mAdData.clickAction);
                }
                reportClick(mContext, mRecommendPkg);
            }
        } else {
            // Unlike the memory, netsafe and temperature views, this no-ad branch does not compare
            // mRecommendPkg with the default package, so it launches and reports whatever package
            // is set.
            SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "InstallEntry", "a");
            reportClick(mContext, mRecommendPkg);
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(mContext, "scenery_install");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.duapps.antivirus";
    }

}
