/*
 * Shows a photo-app prompt with a fixed title image, content text and an orange download button.
 * setClick follows clickAction when ad data exists. With no ad data, it always launches and
 * reports mRecommendPkg. The activity is finished afterwards. reportShow is overridden so that
 * show reports carry an entry name that depends on mUiType. They also carry a source label, where
 * two known source values are shortened. Ad visibility comes from SceneryAdConfig under
 * "scenery_take_photo".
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
import com.dl.shell.scenerydispatcher.stats.SceneryReporter;
import com.dl.shell.scenerydispatcher.utils.SceneryAdConfig;
import com.dl.shell.scenerydispatcher.utils.SceneryLauncher;

/**
 * 魔法相册提示框
 * <p/>
 */
public class TakePhotoDialogFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getHeadImage() {
        return DrawableRes.scenery_magic_pic_title;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(getString(StringRes.scenery_take_photo_dialog_content));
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
        if (mAdData != null) {
            // If ad data exists but clickAction is empty, nothing is launched or reported.
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if ("usedefault".equals(mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "PhotoTakeEntry",
                            "a");
                } else {
                    //自定义跳转
                    SceneryLauncher.customJump(activity, mAdData.clickAction);
                }
                reportClick(activity, mRecommendPkg);
            }
        } else {

            // The no-ad branch launches and reports unconditionally, with no check of
            // mRecommendPkg against the default.
            SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "PhotoTakeEntry",
                    "a");
            reportClick(activity, mRecommendPkg);
        }

        // This runs on every path, after any launch and report that used the activity as context.
        getActivity().finish();
    }

    @Override
    protected void reportShow() {
        // UI type 2 is the GIF style
        if (mUiType == UI_TYPE_GIF) {
            // The "_gif" suffix keeps show reports of the GIF layout apart from those of the plain
            // layout, which use "PhotoTakeEntry".
            mSceneryEntry = "PhotoTakeEntry_gif";
        } else {
            mSceneryEntry = "PhotoTakeEntry";
        }

        // The two known source extras are reported as the short labels "home" and "gallery". Any
        // other value, including null, is passed through unchanged, and TextUtils.equals tolerates
        // null on either side.
        if (TextUtils.equals(mScenerySource, "extra_source_home")) {
            SceneryReporter.reportShow(getActivity(), mRecommendPkg, "home", mSceneryEntry);
        } else if (TextUtils.equals(mScenerySource, "extra_source_gallery")) {
            SceneryReporter.reportShow(getActivity(), mRecommendPkg, "gallery", mSceneryEntry);
        } else {
            SceneryReporter.reportShow(getActivity(), mRecommendPkg, mScenerySource, mSceneryEntry);
        }
    }

    @Override
    protected boolean getAdShowFlag() {

        // Reads this scene's own config key.
        return SceneryAdConfig.isAdShowEnabled(getActivity(), "scenery_take_photo");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        // Fallback recommended package for this scene.
        return "cn.garrilix.motu.photowonder";
    }
}
