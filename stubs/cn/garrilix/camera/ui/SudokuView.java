package cn.garrilix.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the camera library's grid: thirds lines over the preview area. */
public class SudokuView extends View {
    private final Paint paint = new Paint();
    private int gridWidth;
    private int gridHeight;

    public SudokuView(Context context) {
        this(context, null);
    }

    public SudokuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setStrokeWidth(2);
    }

    /** Sets the area the grid covers, from the view's top left. */
    public void update(boolean portrait, int width, int height) {
        gridWidth = width;
        gridHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(gridWidth * i / 3f, 0, gridWidth * i / 3f, gridHeight, paint);
            canvas.drawLine(0, gridHeight * i / 3f, gridWidth, gridHeight * i / 3f, paint);
        }
    }
}
