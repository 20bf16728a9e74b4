package com.zalratec.popcollage.resultpage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.resultpage.ad.AdCardManager;
import com.zalratec.popcollage.resultpage.item.AdCardItem;
import com.zalratec.popcollage.resultpage.item.RateCardItem;
import com.zalratec.popcollage.resultpage.item.ResultCardItem;
import com.zalratec.popcollage.resultpage.item.SaveAndShareCardItem;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.view.TopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The result page an editor opens after a save, with "share_uri" (the saved picture's Uri as a
 * String). It lists the cards: the saved picture with its share buttons, the rate card when
 * {@link RateCardItem#canShowRate} allows it (each showing counts), and the ad prefetched by
 * {@link AdCardManager}. The rate card is dropped once the user went to rate.
 */
public class SingleCardResultActivity extends Activity {
    /** Result type of this page, handed to its save-and-share card. */
    public static final int RESULT_TYPE = 1;

    private final List<ResultCardItem> cards = new ArrayList<ResultCardItem>();
    private LinearLayout cardContainer;
    private RateCardItem rateCard;

    private final BroadcastReceiver rateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (rateCard != null) {
                cardContainer.removeView(rateCard.createView(getLayoutInflater()));
            }
        }
    };

    /** Whether a share from a result of this type carries its title (ShareType 4). */
    public static boolean isSingleCardResult(int resultType) {
        return resultType == RESULT_TYPE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_page_activity);
        TopBarLayout topBar = (TopBarLayout) findViewById(R.id.result_page_top_bar);
        topBar.setOnBackClickListener(new TopBarLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        cardContainer = (LinearLayout) findViewById(R.id.result_page_card_container);

        String uriString = getIntent().getStringExtra("share_uri");
        Uri uri = uriString == null ? null : Uri.parse(uriString);
        cards.add(new SaveAndShareCardItem(this, RESULT_TYPE, uri, null, "", null, null));
        if (RateCardItem.canShowRate(this)) {
            rateCard = new RateCardItem(this);
            cards.add(rateCard);
        }
        if (AdCardManager.getInstance(ServerConfig.resultCardPid).hasAd()) {
            cards.add(new AdCardItem(this));
        }
        LayoutInflater inflater = getLayoutInflater();
        for (ResultCardItem card : cards) {
            if (card.isAvailable()) {
                View view = card.createView(inflater);
                cardContainer.addView(view);
            }
        }
        if (rateCard != null) {
            AppPrefs.setRcShowCount(AppPrefs.getRcShowCount() + 1);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(rateReceiver, new IntentFilter("go_rate"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rateCard != null && !rateCard.isAnimStarted() && !rateCard.isRated()) {
            rateCard.playHandAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rateReceiver);
        for (ResultCardItem card : cards) {
            card.onActivityDestroy();
        }
        super.onDestroy();
    }
}
