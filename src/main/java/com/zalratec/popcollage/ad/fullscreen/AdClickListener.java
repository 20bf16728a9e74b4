package com.zalratec.popcollage.ad.fullscreen;

/**
 * Told when an ad card is clicked.
 */
public interface AdClickListener {
    void onAdClicked();
}
