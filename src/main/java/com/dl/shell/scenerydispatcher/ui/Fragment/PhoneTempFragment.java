/*
 * Shows a phone-temperature prompt whose text embeds a value from the intent extra
 * "scenery_extra_phonetemperature", defaulting to 40. The local resource receives that value as a
 * String. The cloud pattern in mAdData.shortDesc receives it as an int and falls back to the
 * resource on any formatting exception. setClick follows clickAction when ad data exists.
 * Otherwise it launches and reports only for the hard-coded cooler package that
 * getDefaultRecommendPkg also returns. The activity always finishes afterwards. Ad visibility is
 * read from SceneryAdConfig under "scenery_phonetemperture".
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
 * 手机温度场景
 */
public class PhoneTempFragment extends BaseFragment {
    /**
     * Fallback temperature used by both text methods when the intent lacks the extra.
     */
    public static final int DEFAULT_CPU_TEMP = 40;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getHeadImage() {
        return DrawableRes.scenery_dl_phonetemp_icon;
    }

    @Override
    protected Spanned getContentText() {
        int phoneTemperature = mIntent.getIntExtra("scenery_extra_phonetemperature", DEFAULT_CPU_TEMP);
        // The int is turned into a String by concatenation, so 40 is passed as "40" to the
        // resource's format argument.
        return Html.fromHtml(getString(StringRes.shell_dlsdk_battery_phonetemp_content, "" + phoneTemperature));
    }

    @Override
    protected Spanned cloudContentText() {
        int phoneTemperature = mIntent.getIntExtra("scenery_extra_phonetemperature", DEFAULT_CPU_TEMP);
        try {
            // The int itself is passed here, so the cloud pattern must use %d or %s. For example,
            // "%d degrees" with 40 gives "40 degrees". A %f specifier, a null shortDesc or a null
            // mAdData throws, and the resource text is returned instead.
            return Html.fromHtml(String.format(mAdData.shortDesc, phoneTemperature));
        } catch (Exception e) {
            return Html.fromHtml(getString(StringRes.shell_dlsdk_battery_phonetemp_content, "" + phoneTemperature));
        }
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
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if ("usedefault".equals(mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "PhoneTempEntry", "a");
                } else {
                    SceneryLauncher.customJump(activity, mAdData.clickAction);
                }
                reportClick(activity, mRecommendPkg);
            }
        } else {
            // The literal must stay equal to getDefaultRecommendPkg's value; otherwise the no-ad
            // branch never launches or reports.
            if (TextUtils.equals("com.duapps.coolermaster.cpucooler", mRecommendPkg)) {
                SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "PhoneTempEntry", "a");
                reportClick(activity, mRecommendPkg);
            }
        }
        // This is reached on every path, so the screen closes even when nothing was launched.
        getActivity().finish();
    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(getActivity(), "scenery_phonetemperture");
    }


    @Override
    protected String getDefaultRecommendPkg() {
        return "com.duapps.coolermaster.cpucooler";
    }
}
