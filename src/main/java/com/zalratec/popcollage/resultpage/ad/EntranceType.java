package com.zalratec.popcollage.resultpage.ad;

/**
 * Where an ad card is shown: {@link #INNER_SINGLE} is inside the app's own result page.
 */
public enum EntranceType {
    INNER_SINGLE
}
