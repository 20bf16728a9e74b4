package com.duapps.resultcard.adbase;

/**
 * Stand-in for the DU result-card library's ad click listener: told when an ad card is clicked.
 */
public interface OnDXClickListener {
    void onDXClick();
}
