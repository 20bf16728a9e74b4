package com.zalratec.popcollage.resultpage.share;

/**
 * The leading share target, shown first in the card's frame.
 */
public class FrameShareCard extends ShareCard {

    public FrameShareCard(int shareId, int iconResId, String packageName) {
        super(shareId, iconResId, packageName);
    }
}
