package com.zalratec.popcollage.resultpage.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.collagemaster.R;

/**
 * The result page's ad card: icon, title, text, cover (or media for Facebook media ads) and the
 * call to action; the whole card is the click area.
 */
public class ResultAdCardView extends BaseCardView {
    private View mView;
    private TextView mDescView;

    public ResultAdCardView(Context context, NativeAd ad) {
        super(context, ad);
        mIconImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.result_ad_default_icon)
                .showImageOnFail(R.drawable.result_ad_default_icon)
                .cacheInMemory(true)
                .build();
        bindData();
    }

    @Override
    protected void initView() {
        if (mIsViewInited) {
            return;
        }
        mView = inflate(mContext, R.layout.result_page_ad_card_view, this);
        mTitleView = (TextView) mView.findViewById(R.id.ad_title);
        mDescView = (TextView) mView.findViewById(R.id.ad_desc);
        mIconView = (ImageView) mView.findViewById(R.id.ad_icon);
        mCallToActionView = (TextView) mView.findViewById(R.id.tv_install);
        mCoverImageView = (ImageView) mView.findViewById(R.id.ad_image);
        mMediaView = (DuMediaView) mView.findViewById(R.id.ad_media_view);
        mIsViewInited = true;
    }

    @Override
    protected void bindData() {
        initView();
        mTitleView.setText(mNativeAd.getAdTitle());
        mDescView.setText(mNativeAd.getAdBody());
        mCallToActionView.setText(mNativeAd.getAdCallToAction());
        if (isFacebookAd()) {
            mCoverImageView.setVisibility(View.INVISIBLE);
            mMediaView.setVisibility(View.VISIBLE);
            mMediaView.setDuAdData(mNativeAd);
            mMediaView.setAutoplay(true);
        } else {
            mImageLoader.displayImage(mNativeAd.getAdCoverImageUrl(), mCoverImageView, mCoverImageOptions);
        }
        mImageLoader.displayImage(mNativeAd.getAdIconUrl(), mIconView, mIconImageOptions);
        registerClickArea(mView, R.id.ad_container);
    }
}
