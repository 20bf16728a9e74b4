package com.zalratec.popcollage.template.model;

import java.io.Serializable;

/**
 * A rectangle of a template in template units: its centre and size.
 */
public class TemplateSlot implements Serializable {
    protected int centerX;
    protected int centerY;
    protected int width;
    protected int height;

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
