/*
 * Shows a rate-the-app card on the result page and plays a guiding hand-and-star animation over
 * it. The card is available when canShowRate passes on device and stored prefs, or once its view
 * has been built. createView must run before playHandAnimation, because it inflates the view,
 * caches the locale and binds the four images. Clicking opens the rating intent once, records the
 * click in AppPrefs, sends a local "go_rate" broadcast and reports a stats event.
 */
package com.zalratec.popcollage.resultpage.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.duapps.resultcard.anim.AnimationListenerAdapter;
import com.duapps.utils.DeviceUtils;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.resultpage.rate.RateManager;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.IntentUtils;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.ToastHelper;

import java.util.Locale;

public class RateCardItem extends ResultCardItem {
    private View mView;
    /**
     * Set once the view exists, so a card that is already shown stays available even if the
     * show-count limit is reached later. It is cleared on click.
     */
    private boolean rateReady;
    /**
     * Guards onRateClick so the rating intent starts at most once per card instance.
     */
    private boolean rateClicked;
    private Locale mLocale;
    public ImageView handleImg;
    public ImageView oneImg;
    public ImageView finalImg;
    public ImageView fourImg;
    private boolean animStarted;

    public RateCardItem(Activity context){
        super(context);
        mContext = context;
    }

    @Override
    public boolean isAvailable() {
        return rateReady || canShowRate(mContext);
    }

    public static boolean canShowRate(Context context){
        // All four must hold: a market app is available, recommendation is enabled, no rate click
        // is stored, and the stored show count is below the configured maximum. For example, a
        // count of 2 with a maximum of 3 passes and a count of 3 does not.
        return DeviceUtils.isMarketAvailable(context) && DataCallbackManager.isRecommendEnabled() && !AppPrefs.isRcHasClick()
                && AppPrefs.getRcShowCount() < DataCallbackManager.getRecommendMaxShow();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.result_page_rate_card_layout, null);
            // The locale is read once, on first inflate, and playHandAnimation reuses it, so a
            // later locale change switches neither the layout nor the animation.
            if (mLocale == null) {
                mLocale = Locale.getDefault();
            }
            // Arabic languages show the alternate layout group, whose ids end in 1, and hide the
            // default one. Every other language keeps the default group, so the image fields
            // always point at the set that is visible.
            if (mLocale.getLanguage().startsWith("ar")) {
                mView.findViewById(R.id.outer_rly).setVisibility(View.INVISIBLE);
                mView.findViewById(R.id.outer_rly1).setVisibility(View.VISIBLE);
                finalImg = (ImageView) mView.findViewById(R.id.final_img1);
                fourImg = (ImageView) mView.findViewById(R.id.four_img1);
                oneImg = (ImageView) mView.findViewById(R.id.one_img1);
                handleImg = (ImageView) mView.findViewById(R.id.handle_img1);
            } else {
                finalImg = (ImageView) mView.findViewById(R.id.final_img);
                fourImg = (ImageView) mView.findViewById(R.id.four_img);
                oneImg = (ImageView) mView.findViewById(R.id.one_img);
                handleImg = (ImageView) mView.findViewById(R.id.handle_img);
            }
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRateClick();
                }
            });
            rateReady = true;
        }
        return mView;
    }

    public void onRateClick(){
        // Flags are set before the intent starts, so a second click is ignored even when the first
        // one threw.
        if (rateClicked) {
            return;
        }
        try {
            rateReady = false;
            rateClicked = true;
            AppPrefs.setRcHasClick(true);

            mContext.startActivity(IntentUtils.getRateIntent(mContext));

            Intent intent = new Intent("go_rate");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            StatsReporter.reportPair("rate_d_cate", "rate_d_cate", "rate_d_cl");
            // RateManager is told of the click only when the Play store app is installed.
            if (IntentUtils.isGooglePlayInstalled(mContext)) {
                RateManager.getInstance().onRateClicked();
            }
        }  catch (Exception e) {
            ToastHelper.showLongToastRes(R.string.mark_dialog_market_not_found);
        }
    }

    public void playHandAnimation() {
        // Without the view, the image fields and mLocale are still unset, so the method does
        // nothing until createView has run.
        if (mView == null) {
            return;
        }
        // Set before any animation loads, so isAnimStarted lets callers avoid replaying.
        animStarted = true;
        Animation handRateAnim;
        if (mLocale.getLanguage().startsWith("ar")) {
            handRateAnim = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.rate_hand_trans_alpha_anim_ar);
        } else {
            handRateAnim = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.rate_hand_trans_alpha_anim);
        }
        //手指抖动
        final Animation handShakeAnim = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.optimize_trigger_handle_shake);

        // 星星放大动画
        final Animation starScaleAnim = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.optimize_trigger_onestar_scale);
        //logo消失动画
        final Animation logoFadeAnim = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.optimize_tirgger_out_alpha);
        //手指消失动画
        final Animation handFadeAnim = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.optimieze_trigger_handle_alpha_animation);

        AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.optimize_trigger_tips_translate);
        // handle alpha
        handFadeAnim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                oneImg.setVisibility(View.INVISIBLE);
                fourImg.setVisibility(View.INVISIBLE);
                handleImg.setVisibility(View.INVISIBLE);
            }
        });

        starScaleAnim.setAnimationListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationEnd(Animation animation) {
                //开始logo动画
                finalImg.setVisibility(View.VISIBLE);
                finalImg.startAnimation(logoFadeAnim);
                // The same handFadeAnim instance runs on three views, and its end listener hides
                // all three.
                oneImg.startAnimation(handFadeAnim);
                fourImg.startAnimation(handFadeAnim);
                handleImg.startAnimation(handFadeAnim);
            }
        });

        handRateAnim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // 开始星星放大与手抖动
                handleImg.startAnimation(handShakeAnim);
                oneImg.startAnimation(starScaleAnim);
            }
        });
        // Starts the chain: the hand moves in, then the hand shakes while the one-star image
        // scales, then the final logo fades in while the hand, star and four images fade out and
        // are hidden.
        if (handleImg != null) {
            handleImg.setVisibility(View.VISIBLE);
            handleImg.startAnimation(handRateAnim);
        }
    }

    public boolean isAnimStarted() {
        return animStarted;
    }

    public boolean isRated() {
        // Reads the flag stored in AppPrefs rather than the rateClicked field.
        return AppPrefs.isRcHasClick();
    }


}
