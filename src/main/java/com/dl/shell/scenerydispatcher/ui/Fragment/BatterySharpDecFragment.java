/*
 * Shows the sharp battery-drop alert with its own icon, content string and blue button, and reads
 * ad visibility from the "scenery_battery_sharpdec" key. A click follows the cloud ad's
 * clickAction when ad data exists. Without ad data it launches the recommended app only if the
 * package equals the default. BaseFragment.initData always sets that default when no ad data is
 * found, so the launch happens on that path.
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

import com.dl.shell.scenerydispatcher.SceneryResources;
import com.dl.shell.scenerydispatcher.utils.SceneryAdConfig;
import com.dl.shell.scenerydispatcher.utils.SceneryLauncher;

/**
 * 电池锐减报警
 */

public class BatterySharpDecFragment extends BaseFragment {

  /**
   * Only delegates; all view building happens in BaseFragment.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected int getHeadImage() {
    return SceneryResources.DrawableRes.scenery_dl_batterysharpdec_icon;
  }

  @Override
  protected Spanned getContentText() {
    return Html.fromHtml(getString(SceneryResources.StringRes.shell_dlsdk_battery_sharpdec_content));
  }

  @Override
  protected Spanned getButtonText() {
    return Html.fromHtml(getString(SceneryResources.StringRes.btn_download));
  }

  @Override
  protected int getButtonBg() {
    return SceneryResources.DrawableRes.scenery_blue_gradient_btn;
  }

  /**
   * Under "usedefault" it opens the recommended app with entry "BatterySharpDecEntry", and any
   * other non-empty action goes to customJump. An empty action launches and reports nothing, but
   * the activity is still finished.
   */
  @Override
  protected void setClick() {
    FragmentActivity activity = getActivity();
    if(mAdData != null) {
      if(!TextUtils.isEmpty(mAdData.clickAction))
      {
        if ("usedefault".equals(mAdData.clickAction)) {
          SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "BatterySharpDecEntry", "a");
        } else {
          SceneryLauncher.customJump(activity, mAdData.clickAction);
        }
        reportClick(activity, mRecommendPkg);
      }
    } else if (TextUtils.equals("com.example.batterysaver", mRecommendPkg)) {
        SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "BatterySharpDecEntry", "a");
        reportClick(activity,mRecommendPkg);
    }
    // Every path ends here, so the popup closes even when nothing was launched.
    getActivity().finish();
  }

  @Override
  protected boolean getAdShowFlag() {
    return SceneryAdConfig.isAdShowEnabled(getActivity(), "scenery_battery_sharpdec");
  }

  @Override
  protected String getDefaultRecommendPkg() {
    return "com.example.batterysaver";
  }
}
