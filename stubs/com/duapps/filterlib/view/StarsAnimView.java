package com.duapps.filterlib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the filter library's sparkle view: white stars that twinkle once over the picture. */
public class StarsAnimView extends View {

    /** Told when the stars start and when they are gone. */
    public interface AnimationListener {
        void start();

        void finish();
    }

    private static final float[] STARS = {0.2f, 0.3f, 0.7f, 0.2f, 0.5f, 0.55f, 0.3f, 0.8f, 0.8f, 0.7f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public StarsAnimView(Context context) {
        this(context, null);
    }

    public StarsAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        setVisibility(GONE);
    }

    /** Shows the stars for one second, then hides the view. */
    public void play(final AnimationListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                listener.finish();
            }
        });
        setVisibility(VISIBLE);
        listener.start();
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 40f * (float) Math.sin(Math.PI * progress);
        for (int i = 0; i < STARS.length; i += 2) {
            canvas.drawCircle(STARS[i] * getWidth(), STARS[i + 1] * getHeight(), radius, paint);
        }
    }
}
