/*
 * Masks one collage slot with a polygon parsed from the template shape. initialize offsets the
 * points to the slot's top-left and nudges each outward from their center. It then builds a path
 * scaled by the layout scale, plus a Region in canvas coordinates for hit testing. drawMasked
 * clips to that path, scaled again and moved to the screen rectangle. buildPath replaces the
 * stored path with an inset one, so later draws and new views use the new shape, while the hit
 * region stays as initialize built it.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.zalratec.popcollage.template.TemplateGeometry;
import com.zalratec.popcollage.template.model.TemplateImageSource;
import com.zalratec.popcollage.utils.image.ImagePaint;
import com.zalratec.popcollage.view.MaskView;

import java.util.ArrayList;

public class PathItem implements CollageItem {

    // 模板信息
    private TemplateImageSource item;
    /**
     * Layout scale; matrix holds the same value and buildPath applies it again.
     */
    private float scale;
    private Point origin;
    private Point center;
    private Path path = null;
    private Matrix matrix;
    private ArrayList<Point> points;
    private Region region = null;

    public PathItem() {
        points = new ArrayList<Point>();
    }

    @Override
    public void initialize(
            Context context,
            TemplateImageSource item,
            EditorState basePoint,
            float scale,
            int styleId) {
        this.item = item;
        this.scale = scale;
        matrix = new Matrix();
        matrix.postScale(scale, scale);


        float top = item.getCenterY() - item.getHeight() / 2f;
        float left = item.getCenterX() - item.getWidth() / 2f;
        origin = new Point((int) left, (int) top);

        ArrayList<Point> rawPoints = TemplateGeometry.parsePoints(item.getShape());
        for (int i = 0; i < rawPoints.size(); i++) {
            Point pt = new Point(rawPoints.get(i));
            pt.offset(origin.x, origin.y);
            points.add(pt);
        }
        center = TemplateGeometry.getCenter(points);
        // Moves each vertex one unit away from the center on each axis where they differ. For
        // example, center (50,50) turns (10,60) into (9,61) and (50,20) into (50,19).
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (p.x < center.x) {
                p.x--;
            } else if (p.x > center.x) {
                p.x++;
            }
            if (p.y < center.y) {
                p.y--;
            } else if (p.y > center.y) {
                p.y++;
            }
        }
        Path path = TemplateGeometry.buildPath(points, center, origin, 1020, 1020,
                0, 0, 0);
        this.path = new Path(path);
        // Built in template units and then scaled by the layout scale.
        this.path.transform(matrix);

        RectF bounds = new RectF();
        Path regionPath = new Path(this.path);
        // The region copy is moved by the scaled top-left so hitTest takes canvas coordinates.
        regionPath.offset((int) (left * this.scale), (int) (top * this.scale));
        regionPath.computeBounds(bounds, true);

        region = new Region();
        // Clipping to the path's own bounds makes the region exactly the area inside the path.
        region.setPath(regionPath,
                new Region((int) bounds.left, (int) bounds.top,
                        (int) bounds.right, (int) bounds.bottom));
    }

    @Override
    public boolean hitTest(CollageLayout layout, int photoIndex, int x, int y) {
        if (region != null) {
            return region.contains(x, y);
        } else {
            return false;
        }
    }

    @Override
    public void drawMasked(Canvas canvas, Bitmap bitmap, Rect clipRect,
                           Rect screenRect, ImagePaint paint, float scale) {
        canvas.save();
        Path overlay = new Path(path);
        Matrix adjustMatrix = new Matrix();
        // The stored path is already at the layout scale; this applies the draw scale on top and
        // moves the path to screenRect's corner.
        adjustMatrix.postScale(scale, scale);
        overlay.transform(adjustMatrix);
        overlay.offset(screenRect.left, screenRect.top);
        canvas.clipPath(overlay);
        canvas.drawBitmap(bitmap, clipRect, screenRect, paint);
        canvas.restore();
    }

    @Override
    public MaskView createView(Context context) {
        return new MaskView(context, path);
    }

    @Override
    public void release() {
        // Only the hit region is dropped; the path stays, so drawMasked and createView keep
        // working.
        region = null;
    }

    /**
     * Rebuilds the path inset by margin inside the 1020 box. It replaces the stored path
     * that later drawMasked calls clip with. Example: margin 10 gives ratio 1000/1020,
     * about 0.98, then a shift of 10 on both axes.
     */
    public Path buildPath(int margin, int widthDelta,
                          int heightDelta) {
        float ratio = (1020 - 2 * margin * 1.f) / (1020);
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(ratio, ratio);
        matrix.postTranslate(margin, margin);

        ArrayList<Point> curPoints = new ArrayList<Point>();

        // Maps the points nudged by initialize. The center is recomputed from the mapped points,
        // and widthDelta and heightDelta go on to TemplateGeometry.buildPath.
        for (int i = 0; i < points.size(); i++) {
            Point p = EditorState.mapPoint(points.get(i), matrix);
            curPoints.add(p);
        }
        Point curCenter = TemplateGeometry.getCenter(curPoints);

        Path path = TemplateGeometry.buildPath(curPoints, curCenter, origin,
                1020, 1020, 0,
                widthDelta, heightDelta);
        this.path = new Path(path);
        // Scaled as in initialize; the hit region is not rebuilt, so it keeps the shape from
        // before the inset.
        this.path.transform(this.matrix);

        return this.path;
    }

    @Override
    public Bitmap process(Context context, Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public boolean isHitTestable() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        // path 不带动画
        return false;
    }
}
