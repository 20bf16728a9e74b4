/*
 * Builds effects from names and runs them. instantiate maps a fixed set of names to preset Filter
 * classes and tries a PhotoHost constructor before a no-argument one. createEffect wraps a Filter
 * in FilterPreviewEffect, casts any other object to EffectBase and stores the result in the static
 * current. applyEffect and applyFilter run an effect or a filter and swallow errors. getInstance
 * keeps one shared factory and ignores the context it is given.
 */
package com.duapps.photoWonder.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.duapps.filterlib.filters.Filter;
import com.duapps.filterlib.filters.preset.FenNenFilter;
import com.duapps.filterlib.filters.preset.HeiBaiFilter;
import com.duapps.filterlib.filters.preset.HuiYiFilter;
import com.duapps.filterlib.filters.preset.KaFeiFilter;
import com.duapps.filterlib.filters.preset.LomoFilter;
import com.duapps.filterlib.filters.preset.MeiBaiFilter;
import com.duapps.filterlib.filters.preset.NoneFilter;
import com.duapps.photoWonder.PhotoHost;
import com.duapps.photoWonder.image.ImageContainer;
import com.duapps.scene.SceneConfig;
import com.duapps.utils.Logger;

/**
 * 特效工厂类, 用于创建各种特效进行生成新的特效类
 */
public class EffectFactory {

	/** 当前特效 */
	public static EffectBase current = null;

	private static EffectFactory instance = null;

	private EffectFactory(Context context) {
	}

	public synchronized static EffectFactory getInstance(Context context) {
		if (instance == null) {
			instance = new EffectFactory(context);
		}
		return instance;
	}

	/**
	 * 根据类来生成特效类
	 * 
	 * @param className
	 *            特效类名
	 * @param tag
	 *            标记
	 * @param host
	 *            宿主
	 * @return 特效类
	 */
	public EffectBase createEffect(String className, String tag, PhotoHost host) {
		EffectBase effect = null;
		try {
			Object object = instantiate(className, host);
			if (object instanceof Filter) {
				effect = new FilterPreviewEffect(host, (Filter) object);
			} else {
				effect = (EffectBase) object;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		current = effect;
		return effect;
	}

	public void applyEffect(EffectBase effect,
			ImageContainer imageContainer) {
		try {
			if (effect != null) {
				effect.execute();
			}
			// Reached only when execute did not throw; an OutOfMemoryError is swallowed silently
			// and the container is not marked modified.
			imageContainer.setModified(true);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap applyFilter(Context context, Object filter, Bitmap bitmap,
			ImageContainer imageContainer) {
		try {
			if (filter instanceof Filter) {
				// A Filter returns its own result, which the caller uses in place of the input.
				return ((Filter) filter).apply(context, bitmap);
			}
			((FilterEffect) filter).processBitmap(context, bitmap);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据特效来创建特效
	 * 
	 * 
	 * @param className
	 *            特效类名
	 * @param host
	 *            宿主
	 */
	public static Object instantiate(String className, PhotoHost host) {
		Class<?> clazz = null;
		try {
			// For example, "HeiBai" gives HeiBaiFilter, while "Sepia" or any other unknown name
			// gives NoneFilter.
			if (className.equals("Lomo")) {
				clazz = LomoFilter.class;
			} else if (className.equals("HeiBai")) {
				clazz = HeiBaiFilter.class;
			} else if (className.equals("HuiYi")) {
				clazz = HuiYiFilter.class;
			} else if (className.equals("FenNen")) {
				clazz = FenNenFilter.class;
			} else if (className.equals("KaFei")) {
				clazz = KaFeiFilter.class;
			} else if (className.equals("MeiBai")) {
				clazz = MeiBaiFilter.class;
			} else {
				clazz = NoneFilter.class;
			}
		} catch (Exception e) {
			if (SceneConfig.isDebug()) {
				Logger.debug("Effect", "load " + className + " error");
			}
		}
		Object resultObject = null;
		// A PhotoHost constructor is preferred. The no-argument constructor is used when host is
		// null or the host constructor is missing or fails.
		if (host != null) {
			resultObject = newInstanceWith(clazz, host);
		}
		if (resultObject == null) {
			resultObject = newDefaultInstance(clazz);
		}
		return resultObject;
	}

	private static Object newInstanceWith(Class<?> clazz, PhotoHost host) {
		try {
			return clazz.getConstructor(PhotoHost.class).newInstance(host);
		} catch (NoSuchMethodException e) {
			// ignored
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Object newDefaultInstance(Class<?> clazz) {
		try {
			return clazz.getConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
