package com.pellerio.penguin;

/**
 * 各广告限额
 */
public class PenguinSettings {
    /**
     * These are plain statics, so every limit is zero again on each process start.
     */
    public static int splashLimit = 0;
    public static int popupLimit = 0;
    public static int interstitialLimit;
    public static int exitLimit;
    public static int gridLimit;
}
