package com.zalratec.popcollage.decoration;

import android.app.Activity;

/**
 * The screen that hosts the sticker editor: it gives the touch controller its activity, and the
 * toolbar the controller that takes the stickers picked there.
 */
public interface DecorationHost {
    Activity getActivity();

    DecorationTouchController getTouchController();
}
