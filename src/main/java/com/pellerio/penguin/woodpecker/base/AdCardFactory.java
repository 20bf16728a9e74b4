/*
 * Picks the card view class for a native ad from its card kind: the splash, popup and trigger
 * kinds each get their own view.
 */
package com.pellerio.penguin.woodpecker.base;

import android.view.View;
import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.woodpecker.view.AdmobStarlingCardView;
import com.pellerio.penguin.woodpecker.view.PopupCardView;
import com.pellerio.penguin.woodpecker.view.SplashCardView;
import com.pellerio.penguin.woodpecker.view.StarlingCardView;
import com.pellerio.penguin.woodpecker.view.TriggerAdCardView;

/**
 * Makes the card view of a native ad for a card kind.
 */
public class AdCardFactory {

    /** AdMob ads (channel type 4) get the AdMob starling card. */
    public static View createCard(Context context, ADCardController.ADCardType type, NativeAd ad) {
        switch (type) {
            case SPLASHFULLSCREEN:
                return new SplashCardView(context, ad);
            case POPUP:
                return new PopupCardView(context, ad);
            case TRIGGER:
                return new TriggerAdCardView(context, ad);
            default:
                // The Starling kind lands here, where only the ad's channel type decides between
                // the AdMob view and the plain starling view. Switching on a null type throws.
                return ad.getAdChannelType() == 4 ? new AdmobStarlingCardView(context, ad) : new StarlingCardView(context, ad);
        }
    }
}
