package com.pellerio.penguin;

/**
 * 各广告位sid与限额
 */
public class PenguinSettings {
    /**
     * These are plain statics, so every value is zero again on each process start.
     */
    public static int splashSid = 0;
    public static int popupSid = 0;
    public static int interstitialLimit;
    public static int exitSid;
    public static int gridLimit;
}
