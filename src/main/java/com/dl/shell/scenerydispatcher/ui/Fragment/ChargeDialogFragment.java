/*
 * Shows the over-charge alert, putting a minute count taken from the
 * "scenery_charge_extra_minutes" extra into either the built-in text or the cloud shortDesc. The
 * extra is divided by 60000 and rounded, so it is handled as milliseconds; 90000 gives 1.5, which
 * rounds to 2. A missing extra gives 0. A click always launches the recommended app under
 * "BatteryOverChargeEntry" when there is no ad data, and the activity is finished on every path.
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
 * 电池过量报警
 */

public class ChargeDialogFragment extends BaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected int getHeadImage() {
    return SceneryResources.DrawableRes.scenery_chargebattery_icon;
  }

  @Override
  protected Spanned getContentText() {
    // Math.round of a double returns a long, hence the int cast; a missing extra reads as 0
    // minutes.
    long chargeTime = mIntent.getLongExtra("scenery_charge_extra_minutes", 0);
    int min = (int) Math.round(chargeTime / (60 * 1000.0));
    return Html.fromHtml(getString(SceneryResources.StringRes.scenery_charge_dialog_content, min));

  }

  /**
   * Only reached with ad data present; the minute value is computed the same way as in
   * getContentText.
   */
  @Override
  protected Spanned cloudContentText() {
    long chargeTime = mIntent.getLongExtra("scenery_charge_extra_minutes", 0);
    int min = (int) Math.round(chargeTime / (60 * 1000.0));
    try {
      // A null shortDesc or a format that does not accept one integer throws, and the catch falls
      // back to the built-in string so the dialog still shows a number.
      return Html.fromHtml(String.format(mAdData.shortDesc,min));
    } catch (Exception e) {
      return Html.fromHtml(getString(SceneryResources.StringRes.scenery_charge_dialog_content, min));
    }
  }

  @Override
  protected Spanned getButtonText() {
    return Html.fromHtml(getString(SceneryResources.StringRes.btn_download));
  }

  @Override
  protected int getButtonBg() {
    return SceneryResources.DrawableRes.scenery_green_gradient_btn;
  }

  /**
   * An empty clickAction on an ad launches and reports nothing, while no ad data always launches
   * the recommended app.
   */
  @Override
  protected void setClick() {
    FragmentActivity activity = getActivity();
    if(mAdData != null) {
      if(!TextUtils.isEmpty(mAdData.clickAction)) {
        if ("usedefault".equals(mAdData.clickAction)) {
          SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "BatteryOverChargeEntry", "a");
        } else {
          SceneryLauncher.customJump(activity, mAdData.clickAction);
        }
        reportClick(activity, mRecommendPkg);
      }
    } else  {
      SceneryLauncher.launchRecommendApp(activity, mRecommendPkg, "BatteryOverChargeEntry", "a");
      reportClick(activity, mRecommendPkg);
    }
    getActivity().finish();
  }

  @Override
  protected boolean getAdShowFlag() {
    // Ad marker visibility is read from the "scenery_charge" key.
    return SceneryAdConfig.isAdShowEnabled(getActivity(), "scenery_charge");
  }


  @Override
  protected String getDefaultRecommendPkg() {
    return "com.example.batterysaver";
  }

}
