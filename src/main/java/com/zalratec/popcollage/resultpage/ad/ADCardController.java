package com.zalratec.popcollage.resultpage.ad;

/**
 * Kinds of ad card the result pages ask {@link AdCardManager} for.
 */
public class ADCardController {

    public enum ADCardType {
        /** The ad card among the result page's cards. */
        NEWRESULTCARD
    }
}
