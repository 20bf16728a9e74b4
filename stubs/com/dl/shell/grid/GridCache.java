package com.dl.shell.grid;

import android.content.Context;
import android.util.Log;

import com.dl.shell.grid.view.GridViewConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the grid SDK's item cache. There is no grid server here: the items of a placement
 * are read from the JSON array in the app's files folder, file "grid_&lt;sid&gt;.json", each item
 * with the GridViewConfig field names plus "pkgName" and "adMark".
 */
public class GridCache {
    private static final String TAG = "GridCache";
    private static final Set<String> adMarked = new HashSet<>();

    public static List<GridViewConfig> getGridItems(Context context, int sid) {
        List<GridViewConfig> items = new ArrayList<>();
        File file = new File(context.getFilesDir(), "grid_" + sid + ".json");
        if (!file.exists()) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                GridViewConfig item = new GridViewConfig();
                item.uiStyle = o.optInt("uiStyle");
                item.title = o.optString("title", null);
                item.shortDesc = o.optString("shortDesc", null);
                item.iconUrl = o.optString("iconUrl", null);
                item.imageUrl = o.optString("imageUrl", null);
                item.gifUrl = o.optString("gifUrl", null);
                item.videoUrl = o.optString("videoUrl", null);
                item.buttonDes = o.optString("buttonDes", null);
                item.getAppInfo().pkgName = o.optString("pkgName", null);
                if (o.optBoolean("adMark")) {
                    adMarked.add(item.getAppInfo().pkgName);
                }
                items.add(item);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "bad grid cache " + file, e);
        }
        return items;
    }

    public static boolean hasCache(Context context, int sid) {
        return !getGridItems(context, sid).isEmpty();
    }

    /** The first cached item of the placement, or null. */
    public static GridViewConfig getItemData(Context context, int sid) {
        List<GridViewConfig> items = getGridItems(context, sid);
        return items.isEmpty() ? null : items.get(0);
    }

    /** Whether an item read so far flags the package as an ad. */
    public static boolean needAdMark(Context context, String pkgName) {
        return adMarked.contains(pkgName);
    }

    /** The grid pop-up screen is not part of this stand-in; the request is logged. */
    public static void showGridAd(Context context) {
        Log.d(TAG, "showGridAd");
    }
}
