/*
 * Builds the scenery popup's view, fills it from the intent and any cloud ad data, and reports the
 * show. onCreateView runs the beforeAll hook, inflates the layout and wires the close and jump
 * clicks. It then runs initData, fillView and reportShow in that order. initData reads the intent
 * extras and looks up the cloud AdData. fillView picks GIF mode, a network image or the built-in
 * header, and subclasses supply the text, images, click handling, ad flag and default package. The
 * mUiType value that fillView sets is later read by reportShow and reportClick to add a "_gif"
 * suffix to the entry name.
 */
package com.dl.shell.scenerydispatcher.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.shell.common.ShimmerFrameLayout;
import com.dl.shell.common.download.AdData;
import com.dl.shell.common.utils.FontUtils;
import com.dl.shell.common.utils.LogHelper;
import com.dl.shell.scenerydispatcher.SceneryImageCache;
import com.dl.shell.scenerydispatcher.stats.SceneryReporter;
import com.dl.shell.scenerydispatcher.ad.AdDataManager;
import com.dl.shell.scenerydispatcher.utils.ImageLoaderFactory;
import com.dl.shell.scenerydispatcher.utils.SceneryAdConfig;
import com.dl.shell.video.cache.VideoCacheManager;
import com.dl.shell.video.gif.GifViewController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 扩展的场景弹窗逻辑代码Fragment
 */

public abstract class BaseFragment extends Fragment {

  /**
   * Read once when the class loads, so toggling logging afterwards does not change it.
   */
  public static final boolean DEBUG = LogHelper.isLogEnabled();

  public static final String TAG = "BaseFragment";

  public static final int UI_TYPE_IMAGE = 1;
  public static final int UI_TYPE_GIF = 2;

  /**
   * Starts as image mode and changes to GIF only in fillView; the show and click reports read it,
   * so it must be set before either runs.
   */
  protected int mUiType = UI_TYPE_IMAGE;

  protected String mRecommendPkg;
  protected String mRecommendCloudPkg;
  /**
   * Set by setIntent; if still null when initData runs, the hosting activity's intent is used
   * instead.
   */
  protected Intent mIntent;
  protected AdData mAdData;
  protected ImageView mCloseView;
  protected ImageView mAdView;
  protected ImageView mHeaderView;
  protected View mTopView;
  protected FrameLayout mJumpView;
  protected TextView mContentView;
  protected TextView mButtonText;
  protected ShimmerFrameLayout mBtnBGView;
  protected ImageLoader mImageLoader;
  protected GifViewController mGifView;

  protected String mSceneryName;
  //host app上报的使用的入口名
  protected String mSceneryEntry;
  protected String mScenerySource;

  /**
   * Takes effect only if called before onCreateView, because initData reads mIntent once during
   * view creation.
   */
  public void setIntent(Intent intent){
    this.mIntent = intent;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Runs before the layout exists and before any extra is read, so an override sees every view
    // and data field still unset.
    beforeAll();
    mTopView = inflater.inflate(com.dl.shell.scenerydispatcher.SceneryResources.LayoutRes.scenery_dialog_fragment_layout, container, false);
    mCloseView = (ImageView) mTopView.findViewById(com.dl.shell.scenerydispatcher.SceneryResources.IdRes.dialog_close);
    mCloseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The close is reported before finishing, while getActivity() still returns the host.
        reportClose();
        BaseFragment.this.getActivity().finish();
      }
    });
    mJumpView = (FrameLayout) mTopView.findViewById(com.dl.shell.scenerydispatcher.SceneryResources.IdRes.jump_to_google_play);
    mJumpView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // All click routing is left to the subclass; each fragment shown here finishes the
        // activity at the end of its setClick.
        setClick();
      }
    });

    mContentView = (TextView) mTopView.findViewById(com.dl.shell.scenerydispatcher.SceneryResources.IdRes.dialog_content);
    // Typeface 2 is only the initial content font; fillView replaces it with typeface 1 in both of
    // its branches.
    Typeface typeface = FontUtils.getTypeface(2);
    mContentView.setTypeface(typeface);

    mAdView = (ImageView) mTopView.findViewById(com.dl.shell.scenerydispatcher.SceneryResources.IdRes.ad_dialogview);
    mHeaderView = (ImageView) mTopView.findViewById(com.dl.shell.scenerydispatcher.SceneryResources.IdRes.image_header);
    mButtonText = (TextView) mTopView.findViewById(com.dl.shell.scenerydispatcher.SceneryResources.IdRes.install_btn_textview);
    mButtonText.setTypeface(typeface);
    mGifView = (GifViewController) mTopView.findViewById(com.dl.shell.scenerydispatcher.SceneryResources.IdRes.gif_view);
    mBtnBGView = (ShimmerFrameLayout) mTopView.findViewById(com.dl.shell.scenerydispatcher.SceneryResources.IdRes.scenery_btn_bg);
    // Order matters: fillView needs mAdData and the package from initData, and reportShow needs
    // the mUiType that fillView decides.
    initData();
    fillView();
    reportShow();
    return mTopView;
  }

  protected abstract boolean getAdShowFlag();

  protected abstract String getDefaultRecommendPkg();

  private void initData() {
    if(mIntent == null) {
        mIntent = getActivity().getIntent();
    }

    mRecommendPkg = mIntent.getStringExtra("scenery_extra_recommend_package");
    mSceneryName = mIntent.getStringExtra("scenery_extra_name");
    mSceneryEntry = mIntent.getStringExtra("scenery_extra_entry");
    mScenerySource = mIntent.getStringExtra("scenery_extra_source");
    // A missing or empty package extra falls back to the subclass default.
    if(TextUtils.isEmpty(mRecommendPkg)) {
         mRecommendPkg = getDefaultRecommendPkg();
    }

    mRecommendCloudPkg = mIntent.getStringExtra("scenery_extra_recommend_clound_package");
    // Returns null when no cloud ad exists for that package; null sends fillView and setClick down
    // their built-in paths.
    mAdData = AdDataManager.getInstance().getAdData(mRecommendCloudPkg);
    if (mAdData != null && !TextUtils.isEmpty(mAdData.gifUrl)) {
        // gifLocalPath is filled only for a cached GIF, and fillView enters GIF mode only on that
        // path, so an uncached GIF falls back to the image or the header.
        if(VideoCacheManager.getInstance().isCached(mAdData.gifUrl)) {
            // 已缓存的GIF使用本地路径
            mAdData.gifLocalPath = VideoCacheManager.getInstance().getCachedPath(mAdData.gifUrl);
        }
    }

    // Without ad data the package is reset to the default even when the intent supplied one, so
    // the extra only counts when a cloud ad exists.
    if(mAdData == null) {
        mRecommendPkg = getDefaultRecommendPkg();
    }
    // A new loader is built on each view creation, backed by the shared SceneryImageCache
    // instance.
    mImageLoader = ImageLoaderFactory.create(SceneryImageCache.getInstance());
    if (DEBUG) {
      LogHelper.d(TAG, "mRecommendPkg = " + mRecommendPkg);
      LogHelper.d(TAG, "mRecommendCloudPkg = " + mRecommendCloudPkg);
      LogHelper.d(TAG, "mAdData = " + mAdData);
    }
  }

  protected void beforeAll() {
  }

  protected abstract int getHeadImage();

  protected abstract Spanned getContentText();

  protected abstract Spanned getButtonText();

  protected abstract int getButtonBg();

  protected abstract void setClick();

  private void fillView() {
    if (mAdData != null) {
      mContentView.setTypeface(FontUtils.getTypeface(1));
      mContentView.setText(cloudContentText());
      mButtonText.setTypeface(FontUtils.getTypeface(2));
      // Button label comes from the ad's buttonDes HTML instead of the subclass's getButtonText.
      mButtonText.setText(Html.fromHtml(mAdData.buttonDes));

      // GIF mode: mUiType is switched before bindAdData so the controller receives UI_TYPE_GIF,
      // and the static header is hidden.
      if(!TextUtils.isEmpty(mAdData.gifLocalPath)) {
          mUiType = UI_TYPE_GIF;
          mHeaderView.setVisibility(View.GONE);
          mGifView.bindAdData(this.mAdData,mUiType);
          mGifView.play();
      } else {
          mGifView.setVisibility(View.GONE);
          if (!TextUtils.isEmpty(mAdData.imageUrl)) {
              // RGB_565 uses half the memory of ARGB_8888 but has no alpha. The built-in header
              // drawable shows while loading, for an empty URL and on failure.
              DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                      .decodingOptions(new BitmapFactory.Options())
                      .cacheInMemory(false)
                      .cacheOnDisk(true)
                      .showImageOnLoading(getHeadImage())
                      .showImageForEmptyUri(getHeadImage())
                      .showImageOnFail(getHeadImage())
                      .build();
              
              mImageLoader.displayImage(mAdData.imageUrl, mHeaderView, options);
          } else {
              // No image URL: the built-in drawable is set as the background, with no network
              // load.
              mHeaderView.setBackgroundResource(getHeadImage());
          }
      }
    } else {
      // No ad data: every text and image comes from the subclass's built-in resources.
      mContentView.setTypeface(FontUtils.getTypeface(1));
      mButtonText.setTypeface(FontUtils.getTypeface(2));
      mGifView.setVisibility(View.GONE);
      mHeaderView.setBackgroundResource(getHeadImage());
      mContentView.setText(getContentText());
      mButtonText.setText(getButtonText());
    }

    // Applies in both branches: button background, shimmer auto-start, and the ad marker, which is
    // made INVISIBLE rather than GONE so its layout space stays.
    mButtonText.setBackgroundResource(getButtonBg());
    mBtnBGView.setAutoStart(true);
    if (getAdShowFlag()) {
      mAdView.setVisibility(View.VISIBLE);
    } else {
      mAdView.setVisibility(View.INVISIBLE);
    }
  }

  protected void reportShow() {
    // Entry "X" is reported as "X_gif" in GIF mode; a null entry becomes "null_gif" through string
    // concatenation.
    if(mUiType == UI_TYPE_GIF) {
      SceneryReporter.reportShow(getActivity(), mRecommendPkg,
          mScenerySource, mSceneryEntry + "_gif");
    } else {
      SceneryReporter.reportShow(getActivity(), mRecommendPkg,
          mScenerySource, mSceneryEntry);
    }
  }

  protected void reportClose() {
    // A null scenery name yields "null_dialog".
    String sceneName = mSceneryName + "_dialog";
    SceneryReporter.reportEvent(getActivity(), "duscenery_sdk_close", sceneName, 1);
  }

  /**
   * Called only from fillView's ad-data branch, so mAdData is non-null here; subclasses override
   * it to format numbers into shortDesc.
   */
  protected Spanned cloudContentText() {
    return  Html.fromHtml(mAdData.shortDesc);
  }

  protected void reportClick(Context context,String recommendPkg) {
    // Uses the same "_gif" suffix rule as reportShow, so shows and clicks share one entry name.
    String entry = mSceneryEntry;
    if(UI_TYPE_GIF == mUiType) {
      entry = mSceneryEntry + "_gif";
    }
    SceneryReporter.reportClick(context, recommendPkg, entry);
    // Click time and entry are saved per package.
    SceneryAdConfig.saveClickTime(context, recommendPkg, System.currentTimeMillis());
    SceneryAdConfig.saveClickEntry(context, recommendPkg, entry);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
