package com.zalratec.popcollage.resultpage.ad;

import android.util.SparseArray;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ad.poster.PosterStickerDownAdView;

/**
 * The result page's ads of one placement: {@link #fill()} prefetches one ahead of the result page
 * (the picker calls it on its way to an editor), {@link #createCardView} takes it as a card.
 */
public class AdCardManager {
    private static final SparseArray<AdCardManager> managers = new SparseArray<AdCardManager>();

    private final DuNativeAd nativeAd;

    public static synchronized AdCardManager getInstance(int sid) {
        AdCardManager manager = managers.get(sid);
        if (manager == null) {
            manager = new AdCardManager(sid);
            managers.put(sid, manager);
        }
        return manager;
    }

    private AdCardManager(int sid) {
        nativeAd = new DuNativeAd(PopCollageApplication.getInstance(), sid);
    }

    public void fill() {
        nativeAd.fill();
    }

    /** Whether a prefetched ad waits for a card. */
    public boolean hasAd() {
        return nativeAd.getTotal() > 0;
    }

    /**
     * A card showing the prefetched ad, which it uses up; null when there is none. The result page's
     * card is the download screen's ad card.
     */
    public BaseCardView createCardView(ADCardController.ADCardType type, EntranceType entrance) {
        NativeAd ad = nativeAd.getCacheAd();
        if (ad == null) {
            return null;
        }
        return new PosterStickerDownAdView(PopCollageApplication.getInstance(), ad);
    }
}
