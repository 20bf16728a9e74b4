package com.pellerio.penguin.woodpecker.base;

/**
 * Ad card kinds.
 */
public class ADCardController {

    /** Where an ad card is shown. */
    public enum ADCardType {
        SPLASHFULLSCREEN, POPUP, Starling, TRIGGER
    }
}
