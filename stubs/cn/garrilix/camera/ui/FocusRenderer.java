package cn.garrilix.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the camera library's focus ring: white while focusing, green or red at the end. */
public class FocusRenderer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int topOffset;
    private float x;
    private float y;
    private boolean shown;

    public FocusRenderer(Context context) {
        this(context, null);
    }

    public FocusRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /** The preview starts topOffset pixels below this view's top. */
    public void configure(boolean unused, int topOffset) {
        this.topOffset = topOffset;
    }

    /** Draws the ring at a point of the preview. */
    public void showStart(int x, int y) {
        this.x = x;
        this.y = y + topOffset;
        paint.setColor(Color.WHITE);
        shown = true;
        invalidate();
    }

    public void showResult(boolean success) {
        paint.setColor(success ? Color.GREEN : Color.RED);
        invalidate();
    }

    public void clear() {
        shown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown) {
            canvas.drawCircle(x, y, Math.min(getWidth(), getHeight()) / 10f, paint);
        }
    }
}
