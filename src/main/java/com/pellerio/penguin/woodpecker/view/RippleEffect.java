/*
 * Draws a touch ripple over a host view: a translucent background wash that fades in, and a circle
 * that grows from the touch point while drifting toward the view's horizontal center. The host
 * must pass its touch events to onTouchEvent and call draw from its own drawing. draw advances the
 * animation one step per frame and invalidates the view until the press ends. Lifting, cancelling
 * or moving outside the view reverses the fade through releaseRipple. A click marked by
 * markPendingClick is posted only after the fade-out finishes: first to a parent AdapterView's
 * item listener, then to the view itself.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

/**
 * 波纹类
 */

public class RippleEffect {
    /**
     * Both colors start as fully transparent, so nothing is visible until the setters are called.
     */
    private int backgroundColor = 0x0;

    private int rippleColor = 0x0;

    private boolean enabled = true;

    private RectF bounds;
    private int viewWidth;
    private int viewHeight;
    private final View mView;
    private final Paint mPaint;
    private float radius;
    private float maxRadius;
    private float radiusSpeed;
    private float rippleX;
    private float rippleY;
    private float speedX;
    /**
     * alpha rises by alphaSpeed each frame up to minAlpha while pressed. After release, alphaSpeed
     * is negative and minAlpha is 0, so alpha falls to 0 and ends the press.
     */
    private float alpha;
    private float alphaSpeed;
    private float minAlpha;
    private float cornerRadius;
    private float targetX;
    private boolean pressed;
    /**
     * rippleSpeed is a divisor: the per-frame x drift and radius growth are distance * 20 /
     * rippleSpeed. A value of 2000 therefore reaches the target in 100 frames.
     */
    private int rippleSpeed;
    private int releaseDuration;
    private int fadeDuration;
    private boolean customSpeed = false;
    private int customSpeedValue = 800;
    /**
     * Set by markPendingClick and cleared in draw when the fade-out completes and the click is
     * posted. While it is set, new presses are ignored.
     */
    private boolean pendingClick;
    /**
     * Both are static, so the screen width is read once and the 200 ms click interval is shared by
     * every RippleEffect instance.
     */
    private static int screenWidth;
    private static long lastClickTime;

    public RippleEffect(View view) {
        view.setClickable(true);
        mView = view;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * 点击事件任务类
     */

    public final class PerformClickTask implements Runnable {

        /**
         * Runs on the view's message queue after the ripple ends. The parent list's item listener
         * fires first, then the view's own click handler.
         */
        public PerformClickTask(RippleEffect ripple) {
            this.ripple = ripple;
        }

        @Override
        public final void run() {
            ripple.clickParentItem();
            ripple.mView.performClick();
        }

        private final RippleEffect ripple;
    }

    /**
     * Whether a visible clickable child lies under the given point.
     */
    private boolean hitTestChildren(ViewGroup group, float x, float y) {
        // Coordinates are relative to group. Nested groups are searched with translated
        // coordinates, and only visible, clickable leaf views count as a hit.
        int childCount = group.getChildCount();

        if (childCount <= 0)
            return false;

        for (int index = 0; index < childCount; index++) {
            View view = group.getChildAt(index);

            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }

            if (view instanceof ViewGroup) {
                // A child group is searched only when the point lies strictly inside it, with the
                // point shifted into the child's coordinates.
                if (!((x >= view.getRight()) || (x <= view.getLeft()) || (y >= view.getBottom()) || (y <= view.getTop()))) {
                    if (hitTestChildren((ViewGroup) view, x - view.getLeft(), y - view.getTop())) {
                        return true;
                    }
                }
            } else if (view.isClickable() && x < view.getRight() && x > view.getLeft() && y < view.getBottom() && y > view.getTop()) {
                return true;
            }
        }

        return false;
    }

    private void releaseRipple() {

        // The alphaSpeed > 0 check makes the release happen once per press. A move outside the
        // view followed by an up event would otherwise flip the fade back.
        if (pressed && alphaSpeed > 0) {
            alpha = 0.1f;
            alphaSpeed = -alphaSpeed;
            minAlpha = 0;
            // Speeds are scaled by rippleSpeed / 200. With rippleSpeed 2000, drift and growth
            // become ten times faster, so the ripple finishes quickly as it fades.
            speedX = speedX * rippleSpeed / releaseDuration;
            radiusSpeed = radiusSpeed * rippleSpeed / releaseDuration;
        }
    }

    /**
     * Forwards the click to a parent AdapterView's item listener using this view's position. Any
     * exception is printed and swallowed, so the view's own click still follows.
     */
    private void clickParentItem() {
        try {
            View view = (View) mView.getParent();

            if (view instanceof AdapterView) {
                AdapterView adapterView = (AdapterView) view;
                int position = adapterView.getPositionForView(mView);

                AdapterView.OnItemClickListener listener = adapterView.getOnItemClickListener();

                if (listener != null) {
                    listener.onItemClick(adapterView, mView, position, adapterView.getItemIdAtPosition(position));
                }
            }

            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setRippleBackground(int color) {
        backgroundColor = color;
    }

    public void setRippleColor(int color) {
        rippleColor = color;
    }

    /**
     * Draws nothing unless a press is active and the effect is enabled. Each call draws one frame
     * and then steps alpha, position and radius for the next frame.
     */
    public final void draw(Canvas canvas) {
        if (pressed && this.enabled) {
            canvas.save();
            int scrollX = mView.getScrollX();
            int scrollY = mView.getScrollY();

            // Undoes the view's scroll offset so the ripple stays over the visible area rather
            // than the scrolled content.
            if (scrollX != 0 || scrollY != 0) {
                canvas.translate(scrollX, scrollY);
            }

            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(backgroundColor);

            if (cornerRadius == 0.0F) {
                mPaint.setAlpha((int) (alpha * 255F));
                canvas.drawRect(0.0F, 0.0F, viewWidth, viewHeight, mPaint);
            } else {
                mPaint.setAlpha((int) (alpha * 255F));
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, mPaint);
            }

            // alpha is stepped after the wash is drawn, so the first frame of a press draws at
            // alpha 0.
            alpha += alphaSpeed;

            // Fading out: when alpha passes 0, the press ends and any marked click is posted.
            // Fading in: alpha is capped at 0.1.
            if (alphaSpeed < 0.0F) {
                if (alpha < minAlpha) {
                    alpha = minAlpha;
                    pressed = false;

                    if (pendingClick) {
                        mView.post(new PerformClickTask(this));
                        pendingClick = false;
                    }
                }
            } else if (alpha > minAlpha) {
                alpha = minAlpha;
            }

            if (cornerRadius == 0.0F) {
                mPaint.setColor(rippleColor);
                canvas.drawCircle(rippleX, rippleY, radius, mPaint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, mPaint);
                // In an offscreen layer, a white rounded rectangle acts as a mask. Drawing the
                // circle with SRC_IN keeps only the part of the circle inside the rounded corners.
                int saveCount = canvas.saveLayer(bounds, mPaint, Canvas.ALL_SAVE_FLAG);
                mPaint.setColor(Color.WHITE);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, mPaint);
                mPaint.setColor(rippleColor);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawCircle(rippleX, rippleY, radius, mPaint);
                canvas.restoreToCount(saveCount);
            }

            // rippleX moves toward the horizontal center and is clamped so it never overshoots in
            // either direction.
            rippleX = rippleX + speedX;

            if (speedX < 0.0F) {
                if (rippleX < targetX) {
                    rippleX = targetX;
                }
            } else if (rippleX > targetX) {
                rippleX = targetX;
            }

            radius = radius + radiusSpeed;

            if (radius > maxRadius) {
                radius = maxRadius;
            }

            canvas.restore();
            // Invalidating keeps draw running every frame while pressed. Once pressed turns false,
            // the next draw does nothing and the animation stops.
            mView.invalidate();
        }
    }

    public final void onTouchEvent(MotionEvent event) {

        if (!enabled)
            return;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // A press is ignored while a click is pending, when the view is disabled, or when a
            // visible clickable child lies under the touch, so that child handles its own press.
            if (pendingClick || !mView.isEnabled() || (mView instanceof ViewGroup) && hitTestChildren((ViewGroup) mView, event.getX(), event.getY()))
                return;

            pressed = true;
            rippleY = event.getY();

            if (screenWidth == 0) {
                screenWidth = ((WindowManager) mView.getContext().getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getWidth();
            }

            viewWidth = mView.getWidth();
            viewHeight = mView.getHeight();

            // bounds is made on the first press and sized to the view on every press.
            if (bounds == null) {
                bounds = new RectF();
            }
            bounds.set(0.0F, 0.0F, viewWidth, viewHeight);

            if (!customSpeed) {
                // Wider views animate more slowly. A 540 px view on a 1080 px screen gives 1000,
                // and a full-width view gives 2000. Values below 1000 are raised to 1000.
                rippleSpeed = (int) ((viewWidth * 2000F) / screenWidth);

                if (rippleSpeed < 1000) {
                    rippleSpeed = 1000;
                }
            } else {
                rippleSpeed = customSpeedValue;
            }

            releaseDuration = 200;
            fadeDuration = 150;

            rippleX = event.getX();
            // The circle's center drifts from the touch x to the view's horizontal center. With
            // rippleSpeed 1000, a touch at 100 in a 600 px view moves (300 - 100) * 20 / 1000 = 4
            // px per frame.
            targetX = viewWidth >> 1;
            speedX = (targetX - rippleX) * 20F / rippleSpeed;
            radius = 0.0F;

            // maxRadius is the distance from the center column at the touch height to the farther
            // top or bottom corner. For a 400x200 view touched at y 150, it is sqrt(200² + 150²) =
            // 250.
            if (rippleY >= viewHeight >> 1) {
                maxRadius = (float) Math.sqrt(Math.pow((viewWidth >> 1), 2D) + Math.pow(rippleY, 2D));
            } else {
                maxRadius = (float) Math
                        .sqrt(Math.pow((viewWidth >> 1), 2D) + Math.pow(viewHeight - rippleY, 2D));
            }

            radiusSpeed = (maxRadius - radius) * 20F / rippleSpeed;
            alpha = 0.0F;
            minAlpha = 0.1F;
            // At 2 / 150 per frame, alpha reaches the 0.1 cap in about 8 frames.
            alphaSpeed = 2.0F / fadeDuration;
            mView.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();

            // Movement inside the view keeps the press alive. Leaving the bounds starts the
            // release.
            if (x >= 0.0F && x <= viewWidth && y >= 0.0F && y <= viewHeight) {
                return;
            }

            releaseRipple();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            releaseRipple();
        } else {
            // Any other action resets customSpeed, so the next press computes its speed from the
            // view width.
            customSpeed = false;
        }
    }

    public final boolean isRippling() {
        return pressed;
    }

    public final void markPendingClick() {
        long now = System.currentTimeMillis();
        // Click marks closer than 200 ms apart are dropped, across all instances, because
        // lastClickTime is static.
        if (Math.abs(now - lastClickTime) > 200) {
            pendingClick = true;
            lastClickTime = now;
        }
    }

    public final void disable() {
        enabled = false;
    }

    public final void enable() {
        enabled = true;
    }
}
