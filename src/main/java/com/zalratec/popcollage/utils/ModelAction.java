package com.zalratec.popcollage.utils;

/**
 * A change applied to a whole image: a quarter turn clockwise or a left-right mirror.
 */
public enum ModelAction {
    CLOCKWISE,
    LEFT_RIGHT
}
