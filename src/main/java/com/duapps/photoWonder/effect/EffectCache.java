/*
 * Disk cache of effect results stored as PNG files in the filter save directory, keyed by label.
 * Labels must first be passed to registerLabel; saveIfRegistered and loadCached do nothing for
 * unregistered labels. savedKeys records the labels written since the last clear, and loadFromDisk
 * only reads those. clear forgets the saved keys but keeps the registrations, so files left on
 * disk are ignored until they are saved again.
 */
package com.duapps.photoWonder.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.duapps.filterlib.FilterConfig;
import com.duapps.filterlib.exception.OtherException;
import com.duapps.filterlib.exception.SDCardFullException;
import com.duapps.filterlib.utils.ImageLoader;
import com.duapps.filterlib.utils.ImageSaver;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class EffectCache {
	
	private static Set<String> savedKeys = new HashSet<String>();
	private static Set<String> registeredLabels = new HashSet<String>();
	
	public static void registerLabel(String label) {
		registeredLabels.add(label);
	}
	
	public static void saveIfRegistered(Context context, String label, Bitmap bitmap) {
		// Saving happens only for registered labels, so effects that never register are never
		// written to disk.
		if(registeredLabels.contains(label)) {
			saveToDisk(context, label, bitmap);
		}
	}
	
	public static Bitmap loadCached(Context context, String label) {
		if(!registeredLabels.contains(label)) {
			return null;
		}
		Bitmap bitmap = loadFromDisk(context, label);
		if(bitmap == null) {
			return null;
		}
		// A recycled result is reported as a miss, just like a missing file.
		if(bitmap.isRecycled()) {
			return null;
		}
		return bitmap;
	}
	
	public static void clear() {
		savedKeys.clear();
	}
	
	private static Uri getCacheUri(String label) {
		// loadFromDisk reads from this path, so it must name the file that saveToDisk writes for
		// the same label.
		return Uri.fromFile(new File(FilterConfig.getSaveDir()
				+ label + ".png"));
	}
	
	private static void saveToDisk(Context context, String label, Bitmap bitmap) {
		savedKeys.add(label);
		try {
			ImageSaver.save(context, bitmap, FilterConfig.getSaveDir(),
					label, ImageSaver.FORMAT_PNG, 100);
			savedKeys.add(label);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OtherException e) {
			e.printStackTrace();
		} catch (SDCardFullException e) {
			e.printStackTrace();
		}
	}
	
	private static Bitmap loadFromDisk(Context context, String label) {
		if(savedKeys.contains(label)) {
			Uri uri = getCacheUri(label);
			try {
				// Any loading error, including OutOfMemoryError, ends in the null return below,
				// which loadCached passes on as a miss.
				return ImageLoader.load(context, uri, 9999,
						9999);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
