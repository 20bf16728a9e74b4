/*
 * Builds the photo-beautify popup on top of BaseSceneryView, supplying its title image, content
 * string, orange button and the "scenery_take_photo" ad key. A click opens the recommended app
 * under "PhotoTakeEntry" or runs the cloud ad's custom action. The reportShow override replaces
 * the stored entry with a fixed name, adding a "_gif" suffix in GIF mode, and renames two known
 * sources before reporting.
 */
package com.dl.shell.scenerydispatcher.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.dl.shell.scenerydispatcher.SceneryResources;
import com.dl.shell.scenerydispatcher.stats.SceneryReporter;
import com.dl.shell.scenerydispatcher.utils.SceneryAdConfig;
import com.dl.shell.scenerydispatcher.utils.SceneryLauncher;

/**
 * 拍照美化
 */
public class TakePhotoView extends BaseSceneryView {

    public TakePhotoView(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    protected int getHeadImage() {
      return SceneryResources.DrawableRes.scenery_magic_pic_title;
    }

    @Override
    protected Spanned getContentText() {
      return Html.fromHtml(mContext.getString(SceneryResources.StringRes.scenery_take_photo_dialog_content));
    }

    @Override
    protected Spanned getButtonText() {
      return Html.fromHtml(mContext.getString(SceneryResources.StringRes.btn_download));
    }

    @Override
    protected int getButtonBg() {
      return SceneryResources.DrawableRes.scenery_orange_gradient_btn;
    }

    /**
     * With ad data, an empty clickAction launches and reports nothing; without ad data the
     * recommended app always launches. No activity is finished here.
     */
    @Override
    protected void setClick() {
        if(mAdData != null){
            if(!TextUtils.isEmpty(mAdData.clickAction)) {
                if ("usedefault".equals(mAdData.clickAction)) {
                    SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "PhotoTakeEntry", "a");
                } else {
                    SceneryLauncher.customJump(mContext, mAdData.clickAction);
                }
                reportClick(mContext, mRecommendPkg);
            }
        } else {
            SceneryLauncher.launchRecommendApp(mContext, mRecommendPkg, "PhotoTakeEntry", "a");
            reportClick(mContext, mRecommendPkg);
        }
    }

    @Override
    protected void reportShow() {

        // Overwrites the inherited mSceneryEntry field, so any host-supplied entry is dropped and
        // later reads of the field see the fixed name.
        if(mUiType == UI_TYPE_GIF) {
            mSceneryEntry = "PhotoTakeEntry_gif";

        } else {
            mSceneryEntry = "PhotoTakeEntry";
        }
        // "extra_source_home" is reported as "home" and "extra_source_gallery" as "gallery"; any
        // other source, null included, is passed through unchanged.
        if (TextUtils.equals(mScenerySource, "extra_source_home")) {
            SceneryReporter.reportShow(mContext,mRecommendPkg,
                    "home", mSceneryEntry);

        } else if (TextUtils.equals(mScenerySource, "extra_source_gallery")) {
            SceneryReporter.reportShow(mContext,mRecommendPkg,
                    "gallery", mSceneryEntry);
        } else {
            SceneryReporter.reportShow(mContext,mRecommendPkg,
                    mScenerySource, mSceneryEntry);
        }

    }

    @Override
    protected boolean getAdShowFlag() {
        return SceneryAdConfig.isAdShowEnabled(mContext, "scenery_take_photo");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.example.photoeditor";
    }
}
