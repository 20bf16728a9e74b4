/*
 * bindAdData keeps only the GIF path; play decodes it, animated from API 28, else a still bitmap;
 * failure clears the image.
 */
package com.dl.shell.video.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dl.shell.common.download.AdData;

import java.io.File;

/**
 * Stands in for the shell SDK's GIF player: plays the cached GIF of an ad card (animated from
 * Android 9, its first frame before).
 */
public class GifViewController extends ImageView {
    private String mPath;

    public GifViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAdData(AdData adData, int uiType) {
        mPath = adData.gifLocalPath;
    }

    public void play() {
        if (mPath == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                Drawable gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(mPath)));
                setImageDrawable(gif);
                if (gif instanceof Animatable) {
                    ((Animatable) gif).start();
                }
            } else {
                setImageBitmap(BitmapFactory.decodeFile(mPath));
            }
        } catch (Exception e) {
            setImageDrawable(null);
        }
    }
}
