/*
 * Shows a network-safety prompt with a fixed icon and content text, and a download button on an
 * orange background. setClick has the same shape as the memory scene. With ad data, it follows
 * clickAction. Without ad data, it launches and reports only when mRecommendPkg equals the
 * hard-coded default package. It always finishes the hosting activity afterwards. Ad visibility
 * comes from SceneryAdConfig under "scenery_netsafe".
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
 * 网络安全界面显示
 */
public class NetsafeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getHeadImage() {
        return DrawableRes.scenery_dl_netsafe_icon;
    }

    @Override
    protected Spanned getContentText() {
        // The content string takes no format arguments, unlike the memory and temperature scenes.
        return Html.fromHtml(getString(StringRes.shell_dlsdk_battery_netsafe_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringRes.btn_download));
    }

    @Override
    protected int getButtonBg() {
        return DrawableRes.scenery_orange_gradient_btn;
    }

    @Override
    protected void setClick() {
        FragmentActivity activity = getActivity();
        // "usedefault" launches mRecommendPkg, and any other non-empty clickAction goes to customJump. An
        // empty clickAction does neither. A click is reported only when one of those ran.
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if ("usedefault".equals(mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "NetsafeEntry", "a");
                } else {
                    SceneryLauncher.customJump(activity, mAdData.clickAction);
                }
                reportClick(activity, mRecommendPkg);
            }
        } else {
            // This literal matches the one in getDefaultRecommendPkg. If either is changed without
            // the other, the no-ad path stops launching anything.
            if(TextUtils.equals("com.daldato.optimizer.duplay", mRecommendPkg)){
                SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "NetsafeEntry", "a");
                reportClick(activity, mRecommendPkg);
            }
        }
        // This runs whether or not a launch happened, so a tap always dismisses the prompt.
        getActivity().finish();
    }

    @Override
    protected boolean getAdShowFlag() {
        // This scene's config key; cloud content is only relevant when this returns true.
        return SceneryAdConfig.isAdShowEnabled(getActivity(), "scenery_netsafe");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.daldato.optimizer.duplay";
    }
}
