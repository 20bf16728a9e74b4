/*
 * Shows a switch-app prompt with a fixed title image, content text and a violet download button.
 * setClick follows clickAction when ad data exists. With no ad data, it always launches
 * mRecommendPkg and reports a click, with no package check. The activity is finished last in all
 * cases. beforeAll fills mIntent from the hosting activity when it is still null. Both launch
 * calls tag the entry as "PrivacyEntry", and ad visibility is read under "scenery_switch_app".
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
 * 切换应用提示
 */
public class SwitchAppDialogFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getHeadImage() {
        return DrawableRes.scenery_switch_app_dialog_title_advanced;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(getString(StringRes.scenery_switch_app_dialog_content_advanced));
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
        // If ad data exists but clickAction is empty, nothing is launched or reported.
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if ("usedefault".equals(mAdData.clickAction)) {
                    // The entry tag here is "PrivacyEntry", the same one the no-ad branch uses.
                    SceneryLauncher.launchRecommendApp(getActivity(), mRecommendPkg, "PrivacyEntry",
                            "a");
                } else {
                    // 自定义跳转
                    SceneryLauncher.customJump(activity, mAdData.clickAction);
                }
                reportClick(activity, mRecommendPkg);
            }
        } else {
            // This launch is unconditional: unlike the memory and netsafe scenes, mRecommendPkg is
            // not compared with the default first.
            SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "PrivacyEntry",
                    "a");
            reportClick(activity, mRecommendPkg);
        }

        getActivity().finish();
    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(getActivity(), "scenery_switch_app");
    }

    @Override
    protected void beforeAll() {
        // mIntent is only filled when null, so an intent already assigned is kept. Reading the
        // activity's intent requires the fragment to be attached, since getActivity() must be
        // non-null.
        if (mIntent == null) {
            mIntent = getActivity().getIntent();
        }
    }

    @Override
    protected String getDefaultRecommendPkg() {
        // This package name is a literal here rather than shared through a field, as the install
        // scene does.
        return "com.duapps.antivirus";
    }
}
