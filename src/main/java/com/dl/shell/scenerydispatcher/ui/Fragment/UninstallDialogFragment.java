/*
 * Shows a quick-uninstall prompt with a fixed image, content text and a violet download button.
 * setClick follows clickAction when ad data exists: "usedefault" launches mRecommendPkg, and other
 * values go to customJump. Without ad data, it always launches and reports mRecommendPkg. Every
 * path ends by finishing the hosting activity. Ad visibility is read from SceneryAdConfig under
 * "scenery_uninstall", and the default recommended package is a fixed literal.
 */
package com.dl.shell.scenerydispatcher.ui.Fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dl.shell.scenerydispatcher.SceneryResources.DrawableRes;
import com.dl.shell.scenerydispatcher.SceneryResources.StringRes;
import com.dl.shell.scenerydispatcher.utils.SceneryAdConfig;
import com.dl.shell.scenerydispatcher.utils.SceneryLauncher;

/**
 * <p/>
 * 快速卸载界面展示
 */
public class UninstallDialogFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getHeadImage() {
        return DrawableRes.scenery_uninstall_dialog_left;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(getString(StringRes.shell_dlsdk_battery_uninstall_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringRes.btn_download));
    }

    @Override
    protected int getButtonBg() {
        return DrawableRes.scenery_violet_gradient_btn;
    }

    @Override
    protected void setClick() {
        FragmentActivity activity = getActivity();
        // "usedefault" launches mRecommendPkg, and any other non-empty clickAction goes to customJump. An
        // empty clickAction does neither.
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if ("usedefault".equals(mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "UninstallEntry",
                            "a");
                } else {
                    //自定义跳转
                    SceneryLauncher.customJump(activity, mAdData.clickAction);
                }
                reportClick(activity, mRecommendPkg);
            }
        } else {
            // Without ad data, the launch does not depend on which package mRecommendPkg holds,
            // unlike the memory and netsafe scenes.
            SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "UninstallEntry",
                    "a");
            reportClick(activity, mRecommendPkg);
        }
        // The activity closes even when ad data had an empty clickAction and nothing was launched.
        getActivity().finish();
    }

    @Override
    protected boolean getAdShowFlag() {
        // Each scene passes its own key, so ads can be switched per scene.
        return SceneryAdConfig.isAdShowEnabled(getActivity(), "scenery_uninstall");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        // This is the same literal the memory and netsafe scenes return as their default.
        return "com.daldato.optimizer.duplay";
    }
}
