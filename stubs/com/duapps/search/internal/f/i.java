package com.duapps.search.internal.f;

import android.content.Context;

import com.duapps.search.SearchSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the search SDK's state reader.
 */
public class i {

    /**
     * 1 when the float search the app configured is switched on, else 0.
     */
    public static int hH(Context context) {
        String config = SearchSdk.prefs(context).getString(SearchSdk.KEY_FLOAT_SEARCH, null);
        if (config == null) return 0;
        try {
            JSONObject floatSearch = new JSONObject(config).optJSONObject("floatsearch");
            return floatSearch != null && floatSearch.optBoolean("fswitch") ? 1 : 0;
        } catch (JSONException e) {
            return 0;
        }
    }
}
