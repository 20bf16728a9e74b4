/*
 * Keeps one filtered copy of a source bitmap so that asking again for the same image reuses the
 * earlier result instead of running the GPU filter again. updateCache tags the source with an MD5
 * of a low-quality JPEG encoding of it. It re-filters only when that tag changes or the cached
 * copy is missing or recycled. If filtering fails, it falls back to a plain mutable copy and
 * clears the tag. updateCacheAsync runs the same work on a new thread through the synchronized
 * getFiltered, and getInstance hands out the single shared instance.
 */
package com.duapps.photoWonder.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import com.duapps.filterlib.filters.gpuimage.GPUImage;
import com.duapps.filterlib.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.UUID;

public class BitmapCache {
	private static BitmapCache instance = null;
	/** 缓存标记 */
	private String mTag = "";
	/** 缓存位图 */
	private Bitmap cachedBitmap = null;

	private static String hashBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The hash covers the compressed JPEG bytes, not the raw pixels, so two bitmaps that
		// encode to identical quality-30 JPEG bytes get the same tag and share the cached result.
		bitmap.compress(CompressFormat.JPEG, 30, baos);
		byte[] bytes = baos.toByteArray();
		String hashString = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes, 0, bytes.length);
			byte[] md5 = digest.digest();
			// ISO-8859-1 maps each byte to exactly one char, so the 16-byte digest becomes a
			// 16-char string without loss and can be compared with equals.
			hashString = new String(md5, "ISO-8859-1");
		} catch (Exception e) {
			// A random UUID never equals an earlier tag, so when hashing fails the next update
			// always filters again.
			hashString = UUID.randomUUID().toString();
			e.printStackTrace();
		}
		return hashString;
	}

	public synchronized static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	private static Bitmap filterBitmap(Context context, Bitmap bitmap) {
		try {
			GPUImage gpuImage = new GPUImage(context);
			gpuImage.a(new com.duapps.filterlib.filters.gpuimage.e(context));
			return gpuImage.g(bitmap);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		// Null signals any Exception or OutOfMemoryError; updateCache takes it as the cue to fall
		// back to an unfiltered copy.
		return null;
	}

	private BitmapCache() {
	}

	/**
	 * 通过该方法生成缓存
	 */
	private synchronized Bitmap getFiltered(Context context, Bitmap bitmap,
			boolean writeBack) {
		// A recycled input is handed back untouched and the cache is left alone.
		if (bitmap.isRecycled()) {
			return bitmap;
		}
		updateCache(context, bitmap);
		// With writeBack the filtered pixels go into the caller's bitmap. Otherwise the cache's
		// own bitmap is returned, and the next update that changes the tag recycles it.
		if (writeBack && cachedBitmap != null) {
			BitmapUtils.copyPixels(cachedBitmap, bitmap);
			return bitmap;
		} else {
			return cachedBitmap;
		}
	}
	
	public void updateCache(Context context, Bitmap bitmap) {
		if (bitmap.isRecycled()) {
			return;
		}
		String tag = hashBitmap(bitmap);
		if (!mTag.equals(tag) || cachedBitmap == null
				|| cachedBitmap.isRecycled()) {
			// The old copy is recycled before it is replaced, so a bitmap that getFiltered
			// returned earlier becomes unusable once a different image is cached.
			if (cachedBitmap != null) {
				cachedBitmap.recycle();
				cachedBitmap = null;
			}
			mTag = tag;
			cachedBitmap = filterBitmap(context, bitmap);
			if (cachedBitmap == null) {
				// The tag is cleared so that a later call with the same image does not match, and
				// filtering is tried again.
				mTag = "";
				if (bitmap == null || bitmap.isRecycled()) {
					return;
				}
				try {
					// This is an unfiltered mutable copy; if it runs out of memory, cachedBitmap
					// stays null.
					cachedBitmap = bitmap.copy(bitmap.getConfig(), true);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void updateCacheAsync(final Context context, final Bitmap bitmap) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The recycled check runs on the worker thread, just before the synchronized
					// filtering.
					if (!bitmap.isRecycled()) {
						getFiltered(context, bitmap, false);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

		}).start();
	}
}
