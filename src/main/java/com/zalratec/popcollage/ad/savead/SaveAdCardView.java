/*
 * Shows one native ad as a card in the save flow. The constructor stores the ad and binds it at
 * once. bindData calls initView, which inflates the layout and looks up the child views only on
 * the first call. It then fills the title, call-to-action and body text. Next it shows either the
 * media view or the cover image, and it loads the icon in every case.
 */
package com.zalratec.popcollage.ad.savead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.collagemaster.R;

public class SaveAdCardView extends BaseCardView {

    private static final String TAG = "e";

    private View mView;

    private NativeAd mAdData;

    public SaveAdCardView(Context context, NativeAd adData) {
        super(context, adData);

        this.mAdData = adData;
        // Called only after mAdData is set, because bindData reads it.
        this.bindData();

    }

    @Override
    protected void initView() {
        // bindData calls this on every bind, so inflation and lookups happen only once.
        if (mIsViewInited) {
            return;
        }

        // Passing this as the root attaches the inflated layout directly under this card view.
        mView = inflate(mContext, R.layout.save_ad_layout, this);
        mTitleView = (TextView) mView.findViewById(R.id.ad_title);
        mDescView = (TextView) findViewById(R.id.ad_desc);
        mIconView = (ImageView) mView.findViewById(R.id.ad_icon);
        mInstallView = (TextView) mView.findViewById(R.id.tv_install);
        mCoverImageView = (ImageView) mView.findViewById(R.id.ad_image);
        mMediaView = (DuMediaView) mView.findViewById(R.id.ad_media_view);
        mIsViewInited = true;

        // The ad container is looked up only after the view flag is set, and it is then handed to
        // the base class to set up.
        FrameLayout adContainer = (FrameLayout) mView.findViewById(R.id.ad_container);
        initAdContainer(adContainer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Asks for a redraw after the size changes, so the card repaints at its new dimensions.
        postInvalidate();
    }

    /**
     * 广告数据设置
     */
    @Override
    protected void bindData() {
        LogHelper.d(TAG, "initADCardView");
        initView();

        mTitleView.setText(mAdData.getAdTitle());
        mInstallView.setText(mAdData.getAdCallToAction());
        mDescView.setText(mAdData.getAdBody());

        // 视频类广告用媒体视图展示，其余展示封面图
        if (mNativeAd != null && (mNativeAd.getAdChannelType() == 2 || mNativeAd.getAdChannelType() == 10)) {
            mCoverImageView.setVisibility(View.GONE);
            mMediaView.setVisibility(View.VISIBLE);
            mMediaView.setDuAdData(mNativeAd);
            mMediaView.setAutoplay(true);
        } else {
            mImageLoader.displayImage(mAdData.getAdCoverImageUrl(), mCoverImageView, mCoverImageOptions);
        }

        // The icon is loaded whichever branch ran above.
        mImageLoader.displayImage(mAdData.getAdIconUrl(), mIconView, mIconImageOptions);

    }

    /**
     * Preview clicks are ignored on this card.
     */
    @Override
    protected void onPreviewClick(View view) {
    }


}
