/*
 * Shows a memory-usage prompt whose text embeds a percentage read from the intent extra
 * "scenery_extra_memorypercent", defaulting to 85. That value feeds two text sources. One is the
 * local string resource. The other is cloudContentText, which formats mAdData.shortDesc and falls
 * back to the resource on any exception. setClick follows clickAction when ad data exists. Without
 * ad data, it launches and reports only when mRecommendPkg equals the hard-coded default package.
 * It then always finishes the activity. Ad visibility comes from SceneryAdConfig under
 * "scenery_memoryusage".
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
 * 内存界面显示
 */
public class MemoryFragment extends BaseFragment {

    /**
     * Fallback used by both text methods when the intent carries no percent extra.
     */
    public static final int DEFAULT_MEMORY_PERCENT = 85;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getHeadImage() {
        return DrawableRes.scenery_dl_memory_icon;
    }

    @Override
    protected Spanned getContentText() {
        int memoryPercent = mIntent.getIntExtra("scenery_extra_memorypercent", DEFAULT_MEMORY_PERCENT);
        // The percent sign is appended here, so 72 becomes "72%", and the string resource or cloud
        // pattern must not add a second one.
        String memoryValue = memoryPercent + "%";
        return Html.fromHtml(getString(StringRes.shell_dlsdk_battery_memory_content, memoryValue));
    }

    @Override
    protected Spanned cloudContentText() {
        int memoryPercent = mIntent.getIntExtra("scenery_extra_memorypercent", DEFAULT_MEMORY_PERCENT);
        String memoryValue = memoryPercent + "%";
        try {
            // shortDesc is used as a format pattern with one String argument, so "Memory %s used"
            // with 72 gives "Memory 72% used". A null mAdData, a null shortDesc or a mismatched
            // specifier throws. The catch then shows the local resource text instead.
            return Html.fromHtml(String.format(mAdData.shortDesc, memoryValue));
        } catch (Exception e) {
            return Html.fromHtml(getString(StringRes.shell_dlsdk_battery_memory_content, memoryValue));
        }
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
        if (mAdData != null) { // 投放广告
            // An empty clickAction means no launch and no report.
            if (!TextUtils.isEmpty(mAdData.clickAction)) {
                if ("usedefault".equals(mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "MemoryEntry", "a");
                } else {
                    SceneryLauncher.customJump(activity, mAdData.clickAction);
                }
                reportClick(activity, mRecommendPkg);
            }
        } else {
            // Without ad data, nothing is launched unless mRecommendPkg equals the same literal
            // that getDefaultRecommendPkg returns. Any other package just closes the screen.
            if (TextUtils.equals("com.daldato.optimizer.duplay", mRecommendPkg)) {
                SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "MemoryEntry", "a");
                reportClick(activity, mRecommendPkg);
            }
        }
        // This finishes in every branch, including when nothing was launched or reported.
        getActivity().finish();
    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(getActivity(), "scenery_memoryusage");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.daldato.optimizer.duplay";
    }
}
