package com.zalratec.popcollage.utils;

/**
 * Image constants.
 */
public class ImageConstants {

    /** What a decoration's effect control does to its image: mirror it left to right. */
    public static final ModelAction DECORATION_EFFECT = ModelAction.LEFT_RIGHT;
}
