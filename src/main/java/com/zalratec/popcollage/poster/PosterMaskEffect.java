/*
 * Masks a photo with a template shape inside a collage. initialize loads the mask and overlay
 * bitmaps from a TemplateImageSource and records the mask's size. drawMasked then rotates the
 * photo onto a scratch bitmap, keeps only the pixels the mask covers, and copies that region to
 * the target canvas. hitTest reads the same mask to decide whether a touch falls inside the shape,
 * and createView hands the bitmaps to a MaskView. release recycles the bitmaps, so it belongs
 * after every call that reads them.
 */
package com.zalratec.popcollage.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.zalratec.popcollage.imageeditor.CollageItem;
import com.zalratec.popcollage.imageeditor.CollageLayout;
import com.zalratec.popcollage.imageeditor.EditorState;
import com.zalratec.popcollage.template.model.TemplateImageSource;
import com.zalratec.popcollage.utils.image.ImagePaint;
import com.zalratec.popcollage.view.MaskView;

public class PosterMaskEffect implements CollageItem {

	
	private Bitmap maskBitmap = null;

	/**
	 * Angle in degrees; drawMasked rotates the photo by it about the image centre, and createView
	 * passes it to the MaskView.
	 */
	private float rotation = 0;

	/**
	 * Opaque black. Because hitTest also compares alpha alone, any fully opaque mask pixel counts
	 * as a hit, whatever its colour.
	 */
	int maskColor = Color.parseColor("#FF000000");
	
	private Bitmap overlayBitmap = null;
	private Bitmap extraBitmap = null;

	/**
	 * Mask size reported by the source; drawMasked multiplies it by scale, so 400x300 at scale 0.5
	 * gives a 200x150 mask.
	 */
	int maskWidth = 0;
	int maskHeight = 0;
	
	private String filterName = null;

	
	public PosterMaskEffect(){
	}
	
	@Override
	public void initialize(Context context, TemplateImageSource source, EditorState state, float scale, int templateID) {
		maskBitmap = source.getMaskBitmap(context, scale);
		overlayBitmap = source.getOverlayBitmap(context, scale);
		
		maskWidth = source.getMaskWidth();
		maskHeight = source.getMaskHeight();
	}

	@Override
	public Bitmap process(Context context, Bitmap image) {
		// Hands the image to the factory filter named by filterName; with no name or no matching
		// filter the input image is returned unchanged.
		if (filterName!=null && filterName.length()>=0) {
			PosterFilter filter = PosterFilterFactory.getFilter(filterName);
			if (filter!=null) return filter.render(context, image);
		}
		return image;
	}

	@Override
	public MaskView createView(Context context) {
		return new MaskView(context, maskBitmap, rotation, overlayBitmap, extraBitmap);
	}

	@Override
	public void release() {
		if (maskBitmap!=null && !maskBitmap.isRecycled()) {maskBitmap.recycle(); maskBitmap=null;}
		if (overlayBitmap!=null && !overlayBitmap.isRecycled()) {overlayBitmap.recycle(); overlayBitmap=null;}
		if (extraBitmap!=null && !extraBitmap.isRecycled()) {extraBitmap.recycle(); extraBitmap=null;}
		filterName = null;
		
	}

	@Override
	public boolean hitTest(CollageLayout layout, int position, int x, int y) {
		// Converts the touch to mask coordinates relative to this cell's top-left point in the
		// layout; points left of, above or past the mask's size give false.
		int sx = (int) (x - layout.topLeftPoints[position].x);
		int sy = (int) (y - layout.topLeftPoints[position].y);

		if (sx >= 0 && sy >= 0 && sx < maskBitmap.getWidth() && sy < maskBitmap.getHeight()) {
			int maskPixel = maskBitmap.getPixel(sx, sy);
			if (maskPixel == maskColor || Color.alpha(maskPixel) == Color.alpha(maskColor)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void drawMasked(Canvas canvas, Bitmap image, Rect sourceRect, Rect destRect, ImagePaint paint, float scale) {
		Bitmap scaledMask = Bitmap.createScaledBitmap(maskBitmap,(int)(maskWidth*scale),(int)(maskHeight*scale), false);
		
		// Rotate source bitmap
		Bitmap canvasBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas maskedCanvas = new Canvas(canvasBitmap);
		// Outside sourceRect nothing is drawn, so the filtered draw below pulls in no photo there.
		maskedCanvas.clipRect(sourceRect);
		Matrix matrix = new Matrix();
		// The photo turns about its own centre before the mask is applied, so the mask shape
		// itself stays upright.
		matrix.setRotate(rotation, image.getWidth()/2, image.getHeight()/2);
		maskedCanvas.drawBitmap(image, matrix, paint);
		
		// Draw masked to another canvas
		Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the photo's pixels only where the mask has alpha, scaled by that alpha, so
		// transparent mask areas cut the photo away.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// The mask is stretched to fill sourceRect whatever size the scaling above produced.
		maskedCanvas.drawBitmap(scaledMask, null, sourceRect, maskPaint);
		
		// Only the sourceRect part of the masked scratch bitmap reaches the canvas, scaled into
		// destRect.
		canvas.drawBitmap(canvasBitmap, sourceRect, destRect, paint);
		
	}

	public boolean hasFilter() {
		return filterName!=null && filterName.length()>0;
	}

	public boolean supportsPreview() {
		return true;
	}

	@Override
	public boolean isHitTestable() {
		return true;
	}

	@Override
	public boolean isAnimated() {
		return false;
	}

	
}
