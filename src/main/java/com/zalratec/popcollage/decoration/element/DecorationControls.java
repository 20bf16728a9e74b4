package com.zalratec.popcollage.decoration.element;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.decoration.DecorationTouchController;
import com.zalratec.popcollage.imageeditor.EditorState;

import java.util.ArrayList;

/**
 * The handles around the selected decoration: delete at its top-left corner, effect (flip) at
 * its top-right corner and rotate at its bottom-right corner. Each handle is an ImageView on the
 * screen layout, centred on its corner.
 */
public class DecorationControls {
    public boolean visible = false;

    protected final ImageView rotateView;
    protected final ImageView deleteView;
    protected final ImageView effectView;
    private final DecorationTouchController controller;

    /** Handle centres on the screen layout: rotate, delete, effect. */
    private final float[] centers = new float[6];

    public DecorationControls(ImageView rotateView, Bitmap rotate, ImageView deleteView, Bitmap delete,
                              DecorationTouchController controller) {
        this.rotateView = rotateView;
        this.deleteView = deleteView;
        this.controller = controller;
        rotateView.setImageBitmap(rotate);
        deleteView.setImageBitmap(delete);
        effectView = new ImageView(rotateView.getContext());
        effectView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        effectView.setScaleType(ImageView.ScaleType.MATRIX);
        effectView.setImageBitmap(BitmapFactory.decodeResource(rotateView.getResources(),
                R.drawable.flag_effect_n));
    }

    /**
     * Shows the handles on the corners of the decoration at index; hides them for a bad index.
     */
    public void show(int index) {
        ArrayList<Decoration> decorations = controller.getDecorations();
        if (index < 0 || index >= decorations.size()) {
            hide();
            return;
        }
        float[] corners = decorations.get(index).getCorners();
        place(rotateView, corners[4], corners[5], 0);
        place(deleteView, corners[0], corners[1], 2);
        place(effectView, corners[2], corners[3], 4);
        visible = true;
    }

    private void place(ImageView view, float x, float y, int slot) {
        if (view.getParent() == null) {
            controller.addView(view);
        }
        Bitmap bmp = bitmapOf(view);
        int w = bmp == null ? 0 : bmp.getWidth();
        int h = bmp == null ? 0 : bmp.getHeight();
        view.setTranslationX(x - w / 2f);
        view.setTranslationY(y - h / 2f);
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        centers[slot] = x;
        centers[slot + 1] = y;
    }

    private static Bitmap bitmapOf(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable
                ? ((BitmapDrawable) d).getBitmap() : null;
    }

    public void hide() {
        visible = false;
        rotateView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
        effectView.setVisibility(View.GONE);
    }

    /**
     * A tap on empty space: the handles go away until a decoration is touched again.
     */
    public void dismiss() {
        hide();
    }

    public boolean hitRotate(EditorState point, int slop) {
        return hit(rotateView, 0, point, slop);
    }

    public boolean hitDelete(EditorState point, int slop) {
        return hit(deleteView, 2, point, slop);
    }

    public boolean hitEffect(EditorState point, int slop) {
        return hit(effectView, 4, point, slop);
    }

    private boolean hit(ImageView view, int slot, EditorState point, int slop) {
        Bitmap bmp = bitmapOf(view);
        if (!visible || bmp == null) {
            return false;
        }
        float radius = Math.max(bmp.getWidth(), bmp.getHeight()) / 2f + slop;
        return Math.hypot(point.x - centers[slot], point.y - centers[slot + 1]) <= radius;
    }
}
