/*
 * Shows a flashlight prompt built on BaseFragment, with a fixed icon, HTML-rendered content and
 * button strings, and a blue button background. Unlike the other scenes, the click handling is
 * registered here as an OnClickListener on mJumpView from onCreateView. A tap does one of three
 * things before finishing the hosting activity: it launches mRecommendPkg, it hands clickAction to
 * customJump, or it does nothing. Ads are never enabled for this scene, and it offers no default
 * recommended package.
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
import com.dl.shell.scenerydispatcher.utils.SceneryLauncher;

/**
 * <p/>
 * 手电筒界面显示
 */
public class FlashlightFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setClick dereferences mJumpView, so mJumpView must be non-null by the time the
        // superclass call returns, or the listener setup throws.
        super.onCreateView(inflater, container, savedInstanceState);
        // Installs the scene's own button listener, so that the first tap already acts.
        setClick();

        return mTopView;
    }

    @Override
    protected int getHeadImage() {
        return DrawableRes.shell_scenery_dl_flashlight_icon;
    }

    @Override
    protected Spanned getContentText() {
        // Html.fromHtml renders any markup in the resource string as styling rather than showing
        // the tags as text.
        return Html.fromHtml(getString(StringRes.shell_dlsdk_battery_flashlight_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringRes.shell_dlsdk_battery_flashlight_button));
    }

    @Override
    protected int getButtonBg() {
        return DrawableRes.scenery_blue_gradient_btn;
    }


    @Override
    protected void setClick() {
        mJumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                // With no ad data or an empty clickAction, nothing is launched or reported, but the
                // activity still finishes.
                if (mAdData != null && !TextUtils.isEmpty(mAdData.clickAction)) {
                    if ("usedefault".equals(mAdData.clickAction)) {
                        // The literal "usedefault" selects the built-in launch path, tagged with
                        // the entry name "FlashlightEntry".
                        SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "FlashlightEntry", "a");
                    } else {
                        SceneryLauncher.customJump(activity, mAdData.clickAction);
                    }
                    reportClick(activity, mRecommendPkg);
                }
                // This runs on every tap, including the no-op case, so the prompt always closes
                // after a click.
                getActivity().finish();
            }
        });

    }

    @Override
    protected boolean getAdShowFlag() {
        // This is a constant false, where the other scenes ask SceneryAdConfig.
        return false;
    }

    @Override
    protected String getDefaultRecommendPkg() {
        // Returns null, so this scene supplies no fallback package name.
        return null;
    }


}
