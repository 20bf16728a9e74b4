/*
 * Shows a cover image through the shared ImageLoader while a background thread downloads the GIF
 * bytes, decodes them into a Movie and hands it to the UI thread. From then on, onDraw draws the
 * frame for the elapsed time, scaled to the view's width, and keeps invalidating until the set
 * count of loops has played. A count of zero or less loops for ever.
 */
package com.pellerio.penguin.video.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellerio.penguin.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An animated GIF with its cover image: the cover shows until the GIF is downloaded, then the
 * GIF plays, scaled to the view's width, the set number of times (-1 for ever).
 */
public class GifViewWithController extends FrameLayout {
    private final ImageView mCoverView;
    private int mCount = 1;
    private Movie mMovie;
    private long mStart;

    public GifViewWithController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverView = new ImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A FrameLayout skips onDraw by default, and without this line the GIF frames would never
        // be drawn.
        setWillNotDraw(false);
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setCoverUrl(String url) {
        ImageLoader.getInstance().displayImage(url, mCoverView);
    }

    /** Downloads the GIF in the background and plays it when it is read. */
    public void setGifUrl(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An IOException while opening or reading is only logged, and the cover stays
                // visible.
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    final Movie movie = Movie.decodeByteArray(out.toByteArray(), 0, out.size());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A null decode or a zero-length movie leaves the cover in place. The
                            // start time is taken here, so playback counts from when the movie is
                            // set, not from when the download began.
                            if (movie != null && movie.duration() > 0) {
                                mMovie = movie;
                                mStart = SystemClock.uptimeMillis();
                                mCoverView.setVisibility(GONE);
                                invalidate();
                            }
                        }
                    });
                } catch (IOException e) {
                    Logger.e("GifView", "gif download failed: " + url, e);
                }
            }
        }, "gif").start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null) {
            return;
        }
        int duration = mMovie.duration();
        long played = SystemClock.uptimeMillis() - mStart;
        // With a duration of 1000 ms and a count of 2, the view is done at 2000 ms elapsed and
        // then freezes on the last frame, at time 999.
        boolean done = mCount > 0 && played >= (long) duration * mCount;
        mMovie.setTime(done ? duration - 1 : (int) (played % duration));
        float scale = (float) getWidth() / mMovie.width();
        canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Invalidating on every frame drives the animation; once it is done, redraws stop.
        if (!done) {
            invalidate();
        }
    }
}
