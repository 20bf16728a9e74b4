package com.zalratec.popcollage.decoration.element;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalratec.popcollage.decoration.DecorationTouchController;

/**
 * The handles of the sticker mode; the controller checks them before the decoration handles
 * while stickers are enabled, and detaches their view on a layout reset.
 */
public class StickerControls extends DecorationControls {

    public StickerControls(ImageView rotateView, Bitmap rotate, ImageView deleteView, Bitmap delete,
                           DecorationTouchController controller) {
        super(rotateView, rotate, deleteView, delete, controller);
    }

    public ImageView getImageView() {
        return rotateView;
    }
}
