package com.zalratec.popcollage.resultpage.share;

import android.content.Context;

import com.zalratec.collagemaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The share targets of the result pages, in the order of their share buttons.
 */
public class ShareCardFactory {
    public static final int SHARE_ID_FACEBOOK = 1;
    public static final int SHARE_ID_INSTAGRAM = 2;
    public static final int SHARE_ID_MORE = 3;

    /**
     * A new list each call, so that callers may trim it; it holds one card per share button.
     */
    public static List<ShareCard> createShareCards(Context context) {
        List<ShareCard> cards = new ArrayList<ShareCard>();
        cards.add(new FrameShareCard(SHARE_ID_FACEBOOK, R.drawable.share_facebook, "com.facebook.katana"));
        cards.add(new IconShareCard(SHARE_ID_INSTAGRAM, R.drawable.share_instagram, "com.instagram.android"));
        cards.add(new MoreShareCard(SHARE_ID_MORE, R.drawable.share_more));
        return cards;
    }

    /** The card with the given id, or null. */
    public static ShareCard findCard(Context context, int shareId) {
        for (ShareCard card : createShareCards(context)) {
            if (card.getShareId() == shareId) {
                return card;
            }
        }
        return null;
    }
}
