package com.zalratec.popcollage.poster;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zalratec.popcollage.posterdown.PosterDownConfig;
import com.zalratec.popcollage.template.CollageTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TemplateLoader {

	/**
	 * Builds one template for each entry under the asset folder collage/<key>. Each entry name
	 * must be an integer template ID. photoCount is passed to isValid and also set as the template type. An
	 * IOException yields whatever was collected so far.
	 */
	public static List<CollageTemplate> loadTemplates(String key, Context context, int photoCount, boolean fromEdit){
		List<CollageTemplate> list = new ArrayList<CollageTemplate>();

		AssetManager assetManager = context.getAssets();
		String[] fileNames;
		try {
			fileNames = assetManager.list("collage/" + key);
			if (fileNames != null && fileNames.length > 0) {
				for (String name : topNames(fileNames)) {
					if (key.equals("collage_simple11")) {
						// 207、208 两个模板在对应海报下载完成前不显示
						if (name.equalsIgnoreCase("207")
								&& !PosterDownConfig.getPosterFinishSeq().contains(
										String.valueOf(1))) {
							continue;
						}
						if (name.equalsIgnoreCase("208")
								&& !PosterDownConfig.getPosterFinishSeq().contains(
										String.valueOf(3))) {
							continue;
						}
					}
					if (TextUtils.isEmpty(name)) {
						continue;
					}
					// Integer.valueOf throws NumberFormatException for a non-numeric name, and the
					// IOException catch does not handle it.
					CollageTemplate template = new CollageTemplate(Integer.valueOf(name), key);
					template.loadConfig(context);
					if (template.isValid(context, photoCount)) {
						template.setPhotoCount(photoCount);
						list.add(template);
					}

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * The first path segment of each entry, once each: a device lists the folder's children
	 * ("201"), Robolectric the files below it ("201/config.json").
	 */
	private static Set<String> topNames(String[] entries) {
		Set<String> names = new LinkedHashSet<String>();
		for (String entry : entries) {
			names.add(entry.split("/")[0]);
		}
		return names;
	}
}
