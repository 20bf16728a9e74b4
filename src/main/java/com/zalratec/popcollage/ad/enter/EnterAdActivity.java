/*
 * Shows the cached entry ad on its own screen. It takes the ad from EnterAdController, builds an
 * AdMob card for channel type 4 and the generic card otherwise, adds it to the layout and records
 * the show. Each show updates a 24-hour show counter and the last-show time in AppPrefs, which
 * EnterAdController reads to cap and space later loads. The activity finishes when stopped, on
 * back, or when the close button is pressed.
 */
package com.zalratec.popcollage.ad.enter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.ad.mainbanner.BaseCardView;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterAdActivity extends Activity implements View.OnClickListener {

    private LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAd ad = EnterAdController.getInstance().getAdData();
        // With nothing cached, the activity reports the event and closes before any layout is set.
        if (ad == null) {
            Logger.d("EnterAdActivity", "no ad");
            StatsReporter.reportEvent("eacp", "easfp5");
            finish();
            return;
        }

        final BaseCardView view;
        if (ad.getAdChannelType() == 4) {
            view = new AdmobCardView(getApplicationContext(), ad);
        } else {
            view = new EnterAdCardView(getApplicationContext(), ad);
        }

        setContentView(R.layout.collage_ad_enter_activity);
        adContainer = (LinearLayout) findViewById(R.id.fragment);
        adContainer.findViewById(R.id.close_button).setOnClickListener(this);
        adContainer.addView(view);
        view.reportShow();
        // If more than 24 hours (86,400,000 ms) have passed since the window start, a new window
        // starts with count 1. Otherwise the stored count grows by one, so a stored 2 becomes 3.
        long duration = System.currentTimeMillis() - AppPrefs.getExBegin();
        int count = 1;
        if (duration > 24 * 3600 * 1000) {
            AppPrefs.saveExBegin();
        } else {
            count = AppPrefs.getExShowCount() + 1;
        }
        AppPrefs.setExShowCount(count);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eassp", view.getSourceType());
            StatsReporter.reportJson("easp", jsonObject);
        } catch (JSONException e) {
            finish();
        }

        // The override reports the card's source type under its own event name.
        view.setDXClickListener(new com.duapps.resultcard.adbase.b() {
            @Override
            public void nO() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eacsp", view.getSourceType());
                    StatsReporter.reportJson("eaccp", jsonObject);
                } catch (JSONException e) {
                }
            }
        });
        // This stored time is what EnterAdController's interval check measures from.
        AppPrefs.saveEnShowTime();
    }

    /**
     * Any way of leaving the screen finishes the activity, so it is never resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        StatsReporter.reportEvent("eacp", "eac");
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_button) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
