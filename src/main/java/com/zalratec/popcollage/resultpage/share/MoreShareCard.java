package com.zalratec.popcollage.resultpage.share;

/**
 * "More": the user picks the app in the system's chooser.
 */
public class MoreShareCard extends ShareCard {

    public MoreShareCard(int shareId, int iconResId) {
        super(shareId, iconResId, null);
    }
}
