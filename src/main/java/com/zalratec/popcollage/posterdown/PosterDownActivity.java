/*
 * Shows a waiting page for new posters or stickers while a native ad loads beside it. Progress
 * from 0 to 100% is driven by an 8-second linear animation started in onCreate; when it ends the
 * page marks itself downloaded, tells PosterDownNotifier and fades in the download button. The
 * "from" extra picks poster or sticker mode and tags each stats event. The ad listener measures
 * the progress animation's play time to decide when to slide in the ad card, and the back key is
 * ignored, so the close and download buttons finish the page.
 */
package com.zalratec.popcollage.posterdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.ad.poster.PosterDownAdController;
import com.zalratec.popcollage.ad.poster.PosterStickerDownAdView;
import com.zalratec.popcollage.poster.PosterTemplateSelectActivity;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.view.FontTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterDownActivity extends Activity implements View.OnClickListener {
    private ImageView adBackground;
    private LinearLayout adViewContainer, adContainer;
    /**
     * Pixel sizes from dimens: buttonMarginTop is the top margin the download button slides up to,
     * and adContentWidth is how far the background slides left to make room for the ad.
     */
    private int buttonMarginTop, adContentWidth;
    private FontTextView loadingText;
    private ProgressBar progressBar;
    private TextView progressText, downloadButton;
    private RelativeLayout progressContent;
    private ValueAnimator progressAnimator;
    /**
     * Set only when the progress animation ends while the activity is not finishing; sent with the
     * close-click event.
     */
    private boolean downloaded = false;
    /**
     * Value of the "from" extra, default 0; isPosterMode reads it to choose the mode, and most
     * stats events carry it.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_sticker_download_layout);
        fromType = getIntent().getIntExtra("from", 0);
        reportEntry(fromType);
        // initView starts the progress animation, so it is already running when the ad is
        // requested next; onAdLoaded relies on its play time.
        initView();
        PosterDownAdController.getInstance().loadAd(new PosterAdListener());
        JSONObject json = new JSONObject();
        // A JSONException here skips the page-show event without other effect.
        try {
            json.put("from", fromType);
            StatsReporter.reportJson("poster_dl_page_show", json);
        } catch (JSONException e) {
        }
        StatsReporter.reportActiveLevel(4);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the entry event uses the new intent; fromType, the texts and the progress keep
        // their values from the first launch.
        int type = intent.getIntExtra("from", 0);
        reportEntry(type);
        super.onNewIntent(intent);
    }

    private void initView() {
        adContentWidth = getResources().getDimensionPixelSize(R.dimen.collage_down_ad_content_width);
        buttonMarginTop = getResources().getDimensionPixelSize(R.dimen.collage_poster_download_bt_margintop);
        adViewContainer = (LinearLayout) findViewById(R.id.ad_container_adview);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
        progressContent = (RelativeLayout) findViewById(R.id.progress_content);

        findViewById(R.id.close_button).setOnClickListener(this);
        loadingText = (FontTextView) findViewById(R.id.loading_text);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.loading_process);
        downloadButton = (TextView) findViewById(R.id.bt_poster_download);
        downloadButton.setOnClickListener(this);
        adBackground = (ImageView) findViewById(R.id.ad_background_default);

        // Poster mode and sticker mode each use their own background, button text and loading
        // text.
        if (isPosterMode(fromType)) {
            adBackground.setImageDrawable(getResources().getDrawable(R.drawable.collage_poster_down_poster_bg));
            downloadButton.setText(getResources().getText(R.string.collage_use_new_poster));
            loadingText.setText(getResources().getText(R.string.collage_loading_new_poster));
        } else {
            adBackground.setImageDrawable(getResources().getDrawable(R.drawable.collage_poster_down_bg));
            downloadButton.setText(getResources().getText(R.string.collage_use_new_sticker));
            loadingText.setText(getResources().getText(R.string.collage_loading_new_sticker));
        }

        startProgress();
    }

    /**
     * Codes 0 to 4 map to one action each; any other code returns before reporting, so nothing is
     * sent.
     */
    private void reportEntry(int from) {
        // s_one_nc p_one_nc s_two_nc p_two_nc s_three_nc
        String action = "";
        switch (from) {
        case 0:
            action = "s_one_nc";
            break;
        case 1:
            action = "p_one_nc";
            break;
        case 2:
            action = "s_two_nc";
            break;
        case 3:
            action = "p_two_nc";
            break;
        case 4:
            action = "s_three_nc";
            break;
        default:
            return;
        }
        StatsReporter.reportEvent("n_c_c", action);
    }

    private void startProgress() {
        // Runs 0 to 100 over 8000 ms at a constant rate, about one percent every 80 ms; after 2000
        // ms the bar shows 25%.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(8 * 1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) progressAnimator.getAnimatedValue();
                progressText.setText("" + progress + "%");
                progressBar.setProgress(progress);
            }

        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the page is already closing when the animation ends, nothing is marked,
                // notified or shown.
                if (isFinishing()) {
                    return;
                }
                downloaded = true;
                PosterDownNotifier.getInstance().onPosterDownloaded(fromType);
                showDownloadButton();
            }
        });
        progressAnimator.start();
    }

    private void showDownloadButton() {
        // The button slides from its current top margin up to buttonMarginTop: with 300 and 100
        // the distance is 200, so at fraction 0.5 the top margin is 200 and at 1 it is 100.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
        final int topMargin = layoutParams.topMargin;
        final int margin = topMargin - buttonMarginTop;
        final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0, 1);
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = fadeAnimator.getAnimatedFraction();
                // The button fades in while the progress block fades out by the same fraction.
                downloadButton.setAlpha(f);
                progressContent.setAlpha(1 - f);
                layoutParams.topMargin = topMargin - (int) (f * margin);
                downloadButton.setLayoutParams(layoutParams);
            }

        });
        // The fade waits 500 ms after the progress ends, then lasts 500 ms.
        fadeAnimator.setStartDelay(500);
        fadeAnimator.start();
        JSONObject json = new JSONObject();
        try {
            json.put("action", "show");
            json.put("from", fromType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.reportJson("poster_dl_btn", json);
    }

    private class PosterAdListener extends DuAdListener {

        @Override
        public void onAdLoaded(DuNativeAd duNativeAd) {
            NativeAd nativeAd = duNativeAd.getDuAdData();
            // With no ad data the error is reported and the whole page closes.
            if (null == nativeAd) {
                Logger.d("PosterDownActivity", "no ad");
                // 报error3
                JSONObject json = new JSONObject();
                try {
                    json.put("error_code", "error3");
                    StatsReporter.reportJson("poster_ad_error", json);
                } catch (JSONException e) {
                }

                finish();
                return;
            }
            final BaseCardView adView = new PosterStickerDownAdView(PopCollageApplication.getInstance(), nativeAd);
            // Ad timing follows the progress play time: under 2000 ms the card waits for the rest
            // (600 ms played gives a 1400 ms delay), from 2000 to 7999 ms it shows at once, and at
            // 8000 ms or more neither branch runs and the card is not shown.
            long currentPlayTime = progressAnimator.getCurrentPlayTime();
            if (currentPlayTime < 2000L) {
                // 2秒后展示广告
                long delayTime = 2000L - currentPlayTime;
                Logger.d("PosterDownActivity", "拉到广告时，图片未展示2秒，" + delayTime + "毫秒后展示广告");
                // Posting on the container view runs showAdCard on the UI thread after the delay.
                adViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAdCard(adView);
                    }
                }, delayTime);
            } else if (currentPlayTime < 8000L) {
                Logger.d("PosterDownActivity", "拉到广告时，图片已经展示2秒，立即展示广告");
                showAdCard(adView);

            }
        }

        @Override
        public void onClick(DuNativeAd duNativeAd) {

        }

        /**
         * A failed load is only reported; the page stays open and the progress keeps running.
         */
        @Override
        public void onError(DuNativeAd duNativeAd, AdError adError) {
            Logger.d("PosterDownActivity", "广告拉取失败");
            // 报error3
            JSONObject json = new JSONObject();
            try {
                json.put("error_code", "error3");
                StatsReporter.reportJson("poster_ad_error", json);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Replaces any earlier card, reports a show, then slides the background left by adContentWidth
     * over 500 ms; from a left margin of 0 with adContentWidth 300 it sits at -150 halfway and
     * -300 at the end.
     */
    private void showAdCard(final BaseCardView adView) {
        reportAdAction("show", adView.getSourceType());
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        final LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams) adBackground.getLayoutParams();
        // The margin is captured before the slide so the click handler can put the background
        // back.
        final int leftMargin = adParams.leftMargin;
        adView.reportShow();
        final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0, 1);
        // When nO fires, which the code logs and reports as a click, the ad container is removed,
        // a running slide is cancelled and the background returns to its original margin.
        adView.setDXClickListener(new com.duapps.resultcard.adbase.b() {
            @Override
            public void nO() {
                Logger.d("PosterDownActivity", "对广告进行了点击==DXClickListener");
                adContainer.removeView(adViewContainer);
                if (fadeAnimator.isRunning()) {
                    fadeAnimator.cancel();
                }
                adParams.leftMargin = leftMargin;
                adBackground.setLayoutParams(adParams);
                reportAdAction("click", adView.getSourceType());
            }
        });
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = fadeAnimator.getAnimatedFraction();
                adParams.leftMargin = leftMargin - (int) (adContentWidth * f);
                adBackground.setLayoutParams(adParams);
            }

        });
        fadeAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // The page finishes first; the event then reports whether the progress had completed.
        if (v.getId() == R.id.close_button) {
            finish();
            JSONObject json = new JSONObject();
            try {
                json.put("downloaded", downloaded);
                json.put("from", fromType);
                StatsReporter.reportJson("poster_dl_close_click", json);
            } catch (JSONException e) {
            }

        } else if (v.getId() == R.id.bt_poster_download) {
            // Poster mode opens template selection on the collage_simple34 section in a new task,
            // and sticker mode opens StartActivity; either way this page finishes and the click is
            // reported.
            if (isPosterMode(fromType)) {
                Intent posterSelectIntent = new Intent(this, PosterTemplateSelectActivity.class);
                posterSelectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                posterSelectIntent.putExtra("type", "collage_simple34");
                posterSelectIntent.putExtra("from", "from_poster_sticker_down_btn");
                startActivity(posterSelectIntent);
            } else {
                Intent startIntent = new Intent(this, StartActivity.class);
                startIntent.putExtra("is_from", "collage_poster_sticker_down_btn");
                startActivity(startIntent);
            }
            finish();
            JSONObject json = new JSONObject();
            try {
                json.put("action", "click");
                json.put("from", fromType);
                StatsReporter.reportJson("poster_dl_btn", json);
            } catch (JSONException e) {
            }

        }
    }

    /**
     * Ad events carry the card's source type as "from", unlike the page events, which carry
     * fromType.
     */
    private void reportAdAction(String action, String from) {
        JSONObject json = new JSONObject();
        try {
            json.put("from", from);
            json.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.reportJson("poster_ad_resource", json);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // StartActivity's static skipEnterAd is set to true both when this page starts and when it
        // stops.
        StartActivity.skipEnterAd = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        StartActivity.skipEnterAd = true;
    }

    /**
     * 1 and 3 mean poster mode and 0, 2 and 4 sticker mode; any other value reaches the default
     * and also counts as poster mode.
     */
    private boolean isPosterMode(int from) {
        switch (from) {
        case 0:
        case 2:
        case 4:
            return false;
        case 1:
        case 3:
            return true;

        default:
            return true;
        }
    }

    /**
     * Leaving super uncalled is what keeps the back key from closing the page.
     */
    @Override
    public void onBackPressed() {
        // 禁止back键
    }
}
