/*
 * Shows the low-storage alert, putting a size in MB and a day count from two intent extras into
 * either the built-in text or the cloud shortDesc. The size extra is divided by 1048576 with
 * integer division, which truncates: 5,000,000 gives 4. The day extra is divided by 86,400,000 and
 * rounded: 129,600,000 gives 1.5, which rounds to 2. A click launches the recommended app under
 * "DiskEntry" or runs the ad's action, then finishes the activity.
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
 * 磁盘存储过量提醒
 */

public class DiskUsageDialogFragment extends BaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected int getHeadImage() {
    return SceneryResources.DrawableRes.scenery_dialog_disk_image_header;
  }

  @Override
  protected Spanned getContentText() {
    //convert Byte to MB
    long diskUsageSize = mIntent.getLongExtra("scenery_extra_disk_usage_size", 0);
    long sizeMB = diskUsageSize / (1024 * 1024);
    long diskUsageDay = mIntent.getLongExtra("scenery_extra_disk_usage_day", 0);
    // The 24.0 factor makes the divisor a double, so the division is not truncated before
    // rounding; a missing extra gives 0 days.
    int days = (int) Math.round(diskUsageDay / (1000 * 60 * 60 * 24.0));
    // Both values are passed as strings with "" + concatenation, while the cloud path passes them
    // as numbers.
    return Html.fromHtml(getString(SceneryResources.StringRes.scenery_disk_usage_dialog_content,
        "" + sizeMB, "" + days));
  }

  @Override
  protected Spanned cloudContentText() {
    long diskUsageSize = mIntent.getLongExtra("scenery_extra_disk_usage_size", 0);
    long sizeMB = diskUsageSize / (1024 * 1024);
    long diskUsageDay = mIntent.getLongExtra("scenery_extra_disk_usage_day", 0);
    int days = (int) Math.round(diskUsageDay / (1000 * 60 * 60 * 24.0));
    try {

      // Arguments are a long MB and an int day count; a null shortDesc or a conversion that
      // rejects them throws, and the catch uses the built-in string with the same values.
      return Html.fromHtml(String.format(mAdData.shortDesc,sizeMB,days));
    } catch (Exception e) {
      return Html.fromHtml(getString(SceneryResources.StringRes.scenery_disk_usage_dialog_content,
          "" + sizeMB, "" + days));
    }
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
   * Same routing as the other dialogs, with entry "DiskEntry": an ad with an empty action launches
   * nothing, and no ad data always launches.
   */
  @Override
  protected void setClick() {
    FragmentActivity activity = getActivity();
    if(mAdData != null) {
      if(!TextUtils.isEmpty(mAdData.clickAction)) {
        if ("usedefault".equals(mAdData.clickAction)) {
          SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "DiskEntry", "a");
        } else {
          SceneryLauncher.customJump(activity, mAdData.clickAction);
        }
        reportClick(activity, mRecommendPkg);
      }
    } else  {
      SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "DiskEntry", "a");
      reportClick(activity, mRecommendPkg);
    }
    getActivity().finish();
  }

  @Override
  protected boolean getAdShowFlag() {
    // Ad marker visibility is read from the "scenery_disk_usage" key.
    return SceneryAdConfig.isAdShowEnabled(getActivity(), "scenery_disk_usage");
  }


  @Override
  protected String getDefaultRecommendPkg() {
    return "com.example.optimizer";
  }
}
