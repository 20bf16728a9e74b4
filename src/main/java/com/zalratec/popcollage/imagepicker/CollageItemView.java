package com.zalratec.popcollage.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.utils.BitmapUtils;

/**
 * One thumbnail of the selected strip. {@link #loadImage(Uri)} may run off the main thread: the
 * decoded thumbnail is handed to the view through the main-thread handler.
 */
public class CollageItemView extends FrameLayout {
    private final Handler handler;
    private final ImageView imageView;
    private Uri mUri;

    public CollageItemView(Context context, LayoutInflater inflater, Handler handler) {
        super(context);
        this.handler = handler;
        inflater.inflate(R.layout.collage_selected_item, this, true);
        imageView = (ImageView) findViewById(R.id.collage_selected_item_image);
    }

    /**
     * Decodes the photo as a square thumbnail; false when it cannot be read.
     */
    public boolean loadImage(Uri uri) {
        if (uri == null) {
            return false;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.jigsawSelectedWidth);
        final Bitmap bitmap;
        try {
            bitmap = BitmapUtils.createThumbnail(getContext(), uri, size, size);
        } catch (Exception e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        mUri = uri;
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
        return true;
    }

    public Uri getUri() {
        return mUri;
    }
}
