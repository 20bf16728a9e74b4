/*
 * Builds one scene card as a FrameLayout. The constructor inflates the layout into itself, binds
 * the close and button clicks, reads the bundle and the ad card, fills the views and reports the
 * show. Subclasses supply the header, texts, button background, click action, badge flag and
 * default package. The constructor already calls those abstract methods, so they must not rely on
 * subclass fields, which are unset until super returns.
 */
package com.dl.shell.scenerydispatcher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.shell.common.ShimmerFrameLayout;
import com.dl.shell.common.download.AdData;
import com.dl.shell.common.utils.FontUtils;
import com.dl.shell.scenerydispatcher.SceneryImageCache;
import com.dl.shell.scenerydispatcher.SceneryResources;
import com.dl.shell.scenerydispatcher.ad.AdDataManager;
import com.dl.shell.scenerydispatcher.stats.SceneryReporter;
import com.dl.shell.scenerydispatcher.utils.ImageLoaderFactory;
import com.dl.shell.scenerydispatcher.utils.SceneryAdConfig;
import com.dl.shell.video.cache.VideoCacheManager;
import com.dl.shell.video.gif.GifViewController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Window twin of BaseFragment: the same scene card, filled from the launching bundle, for the
 * window path below Android 6.0. The close X and the button tell the listener, which closes the
 * window.
 */
public abstract class BaseSceneryView extends FrameLayout {
    /**
     * mUiType starts as UI_TYPE_IMAGE and changes to UI_TYPE_GIF only when fillView plays a cached
     * GIF. The show and click reports then add "_gif" to the entry.
     */
    public static final int UI_TYPE_IMAGE = 1;
    public static final int UI_TYPE_GIF = 2;

    protected Context mContext;
    protected Bundle mBundle;
    protected AdData mAdData;
    protected String mRecommendPkg;
    protected int mUiType = UI_TYPE_IMAGE;
    protected String mSceneryName;
    protected String mSceneryEntry;
    protected String mScenerySource;
    private ImageView mHeaderView;
    private ImageView mAdView;
    private TextView mContentView;
    private TextView mButtonText;
    private GifViewController mGifView;
    private ShimmerFrameLayout mBtnBGView;
    /**
     * The listener is set only after construction, so it is null while the constructor runs. Both
     * click handlers check it for null before calling it.
     */
    private OnSceneryViewClickListener mListener;

    public interface OnSceneryViewClickListener {
        void onCloseClick(View view);

        void onBtnClick(View view);
    }

    public BaseSceneryView(Context context, Bundle bundle) {
        super(context);
        mContext = context;
        mBundle = bundle;
        // With attachToRoot set to true, the layout's views go under this FrameLayout, so the
        // findViewById calls below search only this card.
        LayoutInflater.from(context).inflate(SceneryResources.LayoutRes.scenery_dialog_fragment_layout, this, true);
        findViewById(SceneryResources.IdRes.dialog_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close is logged before the listener is told, so it is recorded even when no
                // listener is set.
                reportClose();
                if (mListener != null) {
                    mListener.onCloseClick(v);
                }
            }
        });
        findViewById(SceneryResources.IdRes.jump_to_google_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass's setClick runs even when no listener is set, and the listener is
                // told only afterwards.
                setClick();
                if (mListener != null) {
                    mListener.onBtnClick(v);
                }
            }
        });
        mHeaderView = (ImageView) findViewById(SceneryResources.IdRes.image_header);
        mAdView = (ImageView) findViewById(SceneryResources.IdRes.ad_dialogview);
        mContentView = (TextView) findViewById(SceneryResources.IdRes.dialog_content);
        mButtonText = (TextView) findViewById(SceneryResources.IdRes.install_btn_textview);
        mGifView = (GifViewController) findViewById(SceneryResources.IdRes.gif_view);
        mBtnBGView = (ShimmerFrameLayout) findViewById(SceneryResources.IdRes.scenery_btn_bg);
        // Order matters. initData sets mAdData and mRecommendPkg, fillView reads them and may
        // switch mUiType to GIF, and reportShow then reads both.
        initData();
        fillView();
        reportShow();
    }

    public void setOnSceneryViewClickListener(OnSceneryViewClickListener listener) {
        mListener = listener;
    }

    protected abstract int getHeadImage();

    protected abstract Spanned getContentText();

    protected abstract Spanned getButtonText();

    protected abstract int getButtonBg();

    protected abstract void setClick();

    protected abstract boolean getAdShowFlag();

    protected abstract String getDefaultRecommendPkg();

    /** Same rules as BaseFragment.initData: without a cloud ad the default package is recommended. */
    private void initData() {
        mSceneryName = mBundle.getString("scenery_extra_name");
        mSceneryEntry = mBundle.getString("scenery_extra_entry");
        mScenerySource = mBundle.getString("scenery_extra_source");
        mRecommendPkg = mBundle.getString("scenery_extra_recommend_package");
        mAdData = AdDataManager.getInstance().getAdData(mBundle.getString("scenery_extra_recommend_clound_package"));
        // A GIF URL counts only if the video cache already holds it. Its local path then makes
        // fillView show the GIF. An uncached GIF falls back to the image URL or the built-in
        // header.
        if (mAdData != null && !TextUtils.isEmpty(mAdData.gifUrl)
                && VideoCacheManager.getInstance().isCached(mAdData.gifUrl)) {
            mAdData.gifLocalPath = VideoCacheManager.getInstance().getCachedPath(mAdData.gifUrl);
        }
        // The default package replaces the bundle's package when there is no card or when the
        // extra is empty. For example, a null card with the extra "x" still yields the default.
        if (mAdData == null || TextUtils.isEmpty(mRecommendPkg)) {
            mRecommendPkg = getDefaultRecommendPkg();
        }
    }

    /** Same order as BaseFragment.fillView: cached GIF, remote image, built-in header. */
    private void fillView() {
        mContentView.setTypeface(FontUtils.getTypeface(1));
        mButtonText.setTypeface(FontUtils.getTypeface(2));
        // With a card, both texts come from the card's HTML fields. Without one, they come from
        // the subclass.
        if (mAdData != null) {
            mContentView.setText(cloudContentText());
            mButtonText.setText(Html.fromHtml(mAdData.buttonDes));
            if (!TextUtils.isEmpty(mAdData.gifLocalPath)) {
                mUiType = UI_TYPE_GIF;
                mHeaderView.setVisibility(View.GONE);
                mGifView.bindAdData(mAdData, mUiType);
                mGifView.play();
            } else {
                mGifView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mAdData.imageUrl)) {
                    // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha.
                    // The image is cached on disk but not in memory. The built-in header shows
                    // while loading, for an empty URI and on failure.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                            .decodingOptions(new BitmapFactory.Options())
                            .cacheInMemory(false)
                            .cacheOnDisk(true)
                            .showImageOnLoading(getHeadImage())
                            .showImageForEmptyUri(getHeadImage())
                            .showImageOnFail(getHeadImage())
                            .build();
                    ImageLoaderFactory.create(SceneryImageCache.getInstance())
                            .displayImage(mAdData.imageUrl, mHeaderView, options);
                } else {
                    mHeaderView.setBackgroundResource(getHeadImage());
                }
            }
        } else {
            mGifView.setVisibility(View.GONE);
            mHeaderView.setBackgroundResource(getHeadImage());
            mContentView.setText(getContentText());
            mButtonText.setText(getButtonText());
        }
        // Both paths end here. INVISIBLE keeps the badge's space in the layout, which GONE would
        // not.
        mButtonText.setBackgroundResource(getButtonBg());
        mBtnBGView.setAutoStart(true);
        mAdView.setVisibility(getAdShowFlag() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * This is protected so that a scene can override the card's text. It is called only when
     * mAdData is non-null.
     */
    protected Spanned cloudContentText() {
        return Html.fromHtml(mAdData.shortDesc);
    }

    protected void reportShow() {
        // For example, entry "install" with a GIF shown is reported as "install_gif".
        SceneryReporter.reportShow(mContext, mRecommendPkg, mScenerySource,
                mUiType == UI_TYPE_GIF ? mSceneryEntry + "_gif" : mSceneryEntry);
    }

    private void reportClose() {
        SceneryReporter.reportEvent(mContext, "duscenery_sdk_close", mSceneryName + "_window", 1);
    }

    /** Same record as BaseFragment.reportClick. */
    protected void reportClick(Context context, String recommendPkg) {
        // The click uses the same entry as the show report, so the shows and clicks of a GIF card
        // match. SceneryAdConfig then stores the click time and entry under the package.
        String entry = mUiType == UI_TYPE_GIF ? mSceneryEntry + "_gif" : mSceneryEntry;
        SceneryReporter.reportClick(context, recommendPkg, entry);
        SceneryAdConfig.saveClickTime(context, recommendPkg, System.currentTimeMillis());
        SceneryAdConfig.saveClickEntry(context, recommendPkg, entry);
    }

    /** Called when the window closes: stops the button's animation and drops the listener. */
    public void destroy() {
        // Stops the shimmer. After this, the click handlers still report but notify no listener.
        mBtnBGView.setAutoStart(false);
        mListener = null;
    }
}
