package com.zalratec.popcollage.resultpage.share;

/**
 * A share target shown by its icon.
 */
public class IconShareCard extends ShareCard {

    public IconShareCard(int shareId, int iconResId, String packageName) {
        super(shareId, iconResId, packageName);
    }
}
