/*
 * Result-page card that hosts an ad: createView inflates a container once, asks the ad card
 * manager (keyed by the server result-card pid) for a card view built for the new result-card type
 * and the single inner entrance, and onActivityDestroy releases that ad view.
 */
package com.zalratec.popcollage.resultpage.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.resultpage.ad.ADCardController;
import com.zalratec.popcollage.resultpage.ad.AdCardManager;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;
import com.zalratec.popcollage.resultpage.ad.EntranceType;

public class AdCardItem extends ResultCardItem {
    private View cardView;
    BaseCardView adCard;

    public AdCardItem(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The container and ad are built only on the first call, and later calls return the same
        // view, so one ad card backs this item for its whole life.
        if (cardView == null) {
            cardView = inflater.inflate(R.layout.result_page_ad_card_layout, null);
            // The ad view fills the container's width and wraps its height.
            adCard = AdCardManager.getInstance(ServerConfig.resultCardPid).createCardView(ADCardController.ADCardType.NEWRESULTCARD, EntranceType.INNER_SINGLE);
            ((RelativeLayout) cardView.findViewById(R.id.ad_layout)).addView(adCard, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        return cardView;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // adCard is still null if createView never ran, so there is nothing to release.
        if (adCard != null) {
            adCard.destroy();
        }
    }
}
