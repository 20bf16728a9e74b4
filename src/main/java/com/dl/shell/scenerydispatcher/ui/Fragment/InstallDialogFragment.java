/*
 * Shows an APK-install prompt with a fixed title image, HTML content, a download button label and
 * a blue background. setClick carries out the click outcome directly rather than registering a
 * listener. With no ad data, it launches the fixed package in sceneryPkgName and reports a click.
 * With ad data, it follows clickAction. In every branch the hosting activity is finished last.
 * Whether ads may show is read from SceneryAdConfig under the key held in sceneryName.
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
 * Apk安装提示
 * <p/>
 */
public class InstallDialogFragment extends BaseFragment {

    /**
     * Config key that getAdShowFlag passes to SceneryAdConfig.isAdShowEnabled.
     */
    private final String sceneryName = "scenery_install";
    /**
     * Package launched by both launch calls in setClick, and also returned as the default
     * recommended package.
     */
    private final String sceneryPkgName = "com.duapps.antivirus";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getHeadImage() {
        return DrawableRes.scenery_install_dialog_title;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(getString(StringRes.scenery_install_dialog_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringRes.btn_download));
    }

    @Override
    protected int getButtonBg() {
        return DrawableRes.scenery_blue_gradient_btn;
    }

    @Override
    protected void setClick() {
        FragmentActivity activity = getActivity();
        // If ad data exists but clickAction is empty, nothing is launched or reported; the activity only
        // finishes.
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if ("usedefault".equals(mAdData.clickAction)) {
                    // This launch targets sceneryPkgName rather than mRecommendPkg, while the
                    // report below passes mRecommendPkg.
                    SceneryLauncher.launchRecommendApp(getActivity(), sceneryPkgName, "InstallEntry",
                            "a");
                } else {
                    SceneryLauncher.customJump(activity, mAdData.clickAction);
                }
                reportClick(activity, mRecommendPkg);
            }
        } else {
            // Without ad data, the fixed package is launched unconditionally, with no comparison
            // against mRecommendPkg as the memory and netsafe scenes make.
            SceneryLauncher.launchRecommendApp(getActivity(), sceneryPkgName, "InstallEntry",
                    "a");
            reportClick(activity, mRecommendPkg);

        }

        // The activity is finished only after the launch and the report, which both take it as
        // their context.
        getActivity().finish();
    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(getActivity(), sceneryName);
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return sceneryPkgName;
    }
}
