/*
 * Runs a modal dialog that plays a 0–100% fake progress bar for 1.5 seconds. Meanwhile it tries to
 * show a cached native ad in its container. onCreate builds the views, starts the animator and
 * fills the ad, and it makes the dialog impossible to cancel. The adLoaded flag links the two
 * paths: when the animation ends, the dialog dismisses itself if no ad was added. Otherwise it
 * becomes cancelable and shows the download button and the close button.
 */
package com.zalratec.popcollage.ad.savead;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.ad.fullscreen.AdClickListener;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.StatsReporter;

public class SaveAdDialog extends Dialog implements View.OnClickListener {

    private LinearLayout adContainer;
    private ProgressBar progressBar;
    private RelativeLayout progressContainer;
    private ImageView mCloseView;
    private TextView loadingText;
    private TextView downloadButton;
    private ValueAnimator progressAnimator;
    /**
     * Set to true only by showCachedAd after a card is added. Read when the progress animation
     * ends.
     */
    private boolean adLoaded;

    public SaveAdDialog(Context context) {
        super(context, R.style.RateDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("SaveAdDialog", "onCreate");
        setContentView(R.layout.save_ad_activity);
        initView();
        showCachedAd();
        setCanceledOnTouchOutside(false);
        // Both cancelling routes are turned off. Back becomes possible only after the progress
        // ends with an ad loaded.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reported on every start, so a dialog that is stopped and started again reports again.
        StatsReporter.reportShow("pt_sd", "pt_self");
    }

    /**
     * Gives up without reporting a failure when the controller refuses the load. It reports a
     * failure only when the cache is empty. If createCardView returns null, nothing is added and
     * nothing is reported.
     */
    private void showCachedAd() {
        // 判断广告是否需要载入
        if (!SaveAdController.getInstance().canLoadSaveAd(true)) {
            return;
        }

        final SaveAdLoader loader = SaveAdLoader.getInstance();
        final NativeAd nativeAd = loader.getNativeAd().getCacheAd();
        if (nativeAd != null) {

            final BaseCardView adLayout = loader.createCardView(nativeAd);
            if (adLayout != null) {
                adContainer.addView(adLayout);
                findViewById(R.id.ad_divider).setVisibility(View.VISIBLE);
                adLayout.reportShow();
                adLoaded = true;
                // The same key is reported with false as soon as the ad is shown, and with true
                // from the click listener below.
                StatsReporter.reportClick("pt_sad", false, nativeAd.getSourceType());
                adLayout.setDXClickListener(new AdClickListener() {
                    @Override
                    public void onAdClicked() {
                        StatsReporter.reportClick("pt_sad", true, nativeAd.getSourceType());
                    }
                });
            }
        } else {
            // Records that no cached ad was ready when the dialog opened.
            StatsReporter.reportAdFail("pt_safl", 2);
        }
    }

    private void initView() {
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressContainer = (RelativeLayout) findViewById(R.id.progress_content);
        loadingText = (TextView) findViewById(R.id.loading_process);
        downloadButton = (TextView) findViewById(R.id.bt_filter_download);
        mCloseView = (ImageView) findViewById(R.id.close_button);
        mCloseView.setOnClickListener(this);
        // The animator starts while the views are being set up, so it runs at the same time as
        // showCachedAd.
        startProgressAnimator();
    }

    private void startProgressAnimator() {
        // With a linear interpolator over 1500 ms, the value climbs by about 1% every 15 ms. For
        // example, at 750 ms the text reads "50%".
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(1500);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) progressAnimator.getAnimatedValue();
                loadingText.setText(value + "%");
                progressBar.setProgress(value);
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the dialog is already gone, none of the views are touched.
                if (!isShowing()) {
                    return;
                }
                // Without an ad the dialog closes here. The visibility changes below still run on
                // the dismissed views.
                if (!adLoaded) {
                    dismiss();
                } else {
                    setCancelable(true);
                }
                downloadButton.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);
                mCloseView.setVisibility(View.VISIBLE);
            }
        });
        progressAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button is the only view registered with this listener.
        if (id == R.id.close_button) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from the superclass dismiss is logged instead of
        // propagating.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            Logger.e("SaveAdDialog", e.getMessage());
        }
    }
}
