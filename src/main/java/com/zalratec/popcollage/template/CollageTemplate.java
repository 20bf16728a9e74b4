package com.zalratec.popcollage.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalratec.popcollage.template.model.TemplateBackgroundStyle;
import com.zalratec.popcollage.template.model.TemplateFrame;
import com.zalratec.popcollage.template.model.TemplateImageSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A collage or poster template, read from the assets folder collage/&lt;type&gt;/&lt;productId&gt;/.
 * Its config.json holds "icon" (the thumbnail's file name) and "layouts": one entry per photo
 * count, each with "count", canvas "width" and "height", background "color" and optional
 * "background" picture, and "items" (see TemplateImageSource).
 */
public class CollageTemplate implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int productId;
    private final String type;
    private String iconPath;
    private ArrayList<Layout> layouts;
    private Layout current;

    /**
     * The arrangement of the template for one photo count.
     */
    private static class Layout implements Serializable {
        int count;
        int width;
        int height;
        TemplateBackgroundStyle background;
        ArrayList<TemplateImageSource> sources = new ArrayList<TemplateImageSource>();
    }

    public CollageTemplate(int productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    public int getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    /** The photo count TemplateLoader validated the template for; nothing reads it back. */
    public void setPhotoCount(int count) {
    }

    /** The state a template cell is given; nothing reads it back. */
    public void setState(Context context, boolean state) {
    }

    private String getFolder() {
        return "collage/" + type + "/" + productId;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * Reads config.json. A missing or broken config leaves no layouts, so isValid is false.
     */
    public void loadConfig(Context context) {
        layouts = new ArrayList<Layout>();
        current = null;
        String dir = getFolder();
        try {
            JSONObject json = new JSONObject(readAsset(context, dir + "/config.json"));
            iconPath = dir + "/" + json.optString("icon", "thumb.png");
            JSONArray array = json.getJSONArray("layouts");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Layout layout = new Layout();
                layout.count = obj.getInt("count");
                layout.width = obj.getInt("width");
                layout.height = obj.getInt("height");
                layout.background = new TemplateBackgroundStyle(obj.optString("color", null),
                        obj.has("background") ? dir + "/" + obj.getString("background") : null);
                JSONArray items = obj.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    layout.sources.add(new TemplateImageSource(items.getJSONObject(j), dir));
                }
                layouts.add(layout);
            }
        } catch (IOException e) {
            layouts.clear();
        } catch (JSONException e) {
            layouts.clear();
        }
    }

    private void ensureLoaded(Context context) {
        if (layouts == null) loadConfig(context);
    }

    /**
     * The photo counts the template has a layout for.
     */
    public ArrayList<Integer> getAvailableTypes(Context context) {
        ensureLoaded(context);
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (Layout layout : layouts) {
            types.add(layout.count);
        }
        return types;
    }

    /**
     * True when the config was read and, for a count above 0, has a layout for that count.
     */
    public boolean isValid(Context context, int count) {
        ensureLoaded(context);
        return !layouts.isEmpty() && (count <= 0 || findLayout(count) != null);
    }

    /**
     * Chooses the layout for count photos; without an exact one, the smallest that has room for
     * them, else the largest.
     */
    public void prepare(Context context, int count) {
        ensureLoaded(context);
        current = pickLayout(count);
    }

    private Layout findLayout(int count) {
        for (Layout layout : layouts) {
            if (layout.count == count) return layout;
        }
        return null;
    }

    private Layout pickLayout(int count) {
        Layout best = findLayout(count);
        if (best != null) return best;
        for (Layout layout : layouts) {
            if (layout.sources.size() >= count
                    && (best == null || layout.sources.size() < best.sources.size())) {
                best = layout;
            }
        }
        if (best == null) {
            for (Layout layout : layouts) {
                if (best == null || layout.count > best.count) best = layout;
            }
        }
        return best;
    }

    public TemplateBackgroundStyle getBackgroundStyle() {
        return current != null ? current.background : null;
    }

    public ArrayList<TemplateImageSource> getImageSources() {
        return current != null ? current.sources : new ArrayList<TemplateImageSource>();
    }

    public ArrayList<TemplateImageSource> getSlots() {
        return getImageSources();
    }

    public ArrayList<TemplateFrame> getFrames() {
        return new ArrayList<TemplateFrame>();
    }

    public int getCanvasWidth(int count) {
        Layout layout = layouts != null ? pickLayout(count) : null;
        return layout != null ? layout.width : 0;
    }

    public int getCanvasHeight(int count) {
        Layout layout = layouts != null ? pickLayout(count) : null;
        return layout != null ? layout.height : 0;
    }

    static String readAsset(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Decodes a picture of the assets; null for a null path or an unreadable file.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        if (path == null) return null;
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
