package com.zalratec.popcollage.template;

import android.content.Context;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.zalratec.collagemaster.R;

import java.util.ArrayList;

/**
 * Polygon helpers for template slots, and the cell size of the poster template grid.
 */
public class TemplateGeometry {

    /**
     * Parses "x,y x,y ...".
     */
    public static ArrayList<Point> parsePoints(String shape) {
        ArrayList<Point> points = new ArrayList<Point>();
        for (String pair : shape.trim().split("\\s+")) {
            String[] xy = pair.split(",");
            points.add(new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
        }
        return points;
    }

    /**
     * The average of the points; (0,0) for none.
     */
    public static Point getCenter(ArrayList<Point> points) {
        if (points.isEmpty()) return new Point();
        long x = 0, y = 0;
        for (Point p : points) {
            x += p.x;
            y += p.y;
        }
        return new Point((int) (x / points.size()), (int) (y / points.size()));
    }

    /**
     * Closed polygon of the points relative to origin. Each vertex is first kept inside the
     * width x height box and moved widthDelta / heightDelta towards center (a vertex level with
     * the centre stays on that axis); a positive radius rounds the corners.
     */
    public static Path buildPath(ArrayList<Point> points, Point center, Point origin,
                                 int width, int height, int radius, int widthDelta, int heightDelta) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            int x = Math.max(0, Math.min(width, p.x));
            int y = Math.max(0, Math.min(height, p.y));
            x += x < center.x ? widthDelta : x > center.x ? -widthDelta : 0;
            y += y < center.y ? heightDelta : y > center.y ? -heightDelta : 0;
            if (i == 0) {
                path.moveTo(x - origin.x, y - origin.y);
            } else {
                path.lineTo(x - origin.x, y - origin.y);
            }
        }
        path.close();
        if (radius > 0) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(new CornerPathEffect(radius));
            Path rounded = new Path();
            paint.getFillPath(path, rounded);
            return rounded;
        }
        return path;
    }

    /**
     * Cell size of a section of the poster template grid: half the screen width less the grid
     * padding, with the section's aspect (collage_simple 2:3, collage_simple34 3:4,
     * collage_simple11 1:1).
     */
    public static Point getItemSize(Context context, String key) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.poster_template_grid_padding);
        int width = (context.getResources().getDisplayMetrics().widthPixels - padding * 3) / 2;
        int height;
        if ("collage_simple34".equals(key)) {
            height = width * 4 / 3;
        } else if ("collage_simple11".equals(key)) {
            height = width;
        } else {
            height = width * 3 / 2;
        }
        return new Point(width, height);
    }
}
