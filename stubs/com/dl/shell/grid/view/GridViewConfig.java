package com.dl.shell.grid.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dl.shell.grid.GridSettings;

/**
 * Stand-in for the grid SDK's item: one promoted app with its texts and media. A click opens the
 * app's store page.
 */
public class GridViewConfig {
    /** 2 is the big splash style. */
    public int uiStyle;
    public String videoUrl;
    public String imageUrl;
    public String gifUrl;
    public String title;
    public String shortDesc;
    public String iconUrl;
    public String buttonDes;
    private final AppInfo appInfo = new AppInfo();

    public String getIconUrl() {
        return iconUrl;
    }

    public String getText() {
        return title;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /** Opens the promoted app's store page; position is the item's place in its list. */
    public void onItemClick(int position) {
        Log.d("GridViewConfig", "click " + position + ": " + appInfo.pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appInfo.pkgName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            GridSettings.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("GridViewConfig", "no store app");
        }
    }

    /** The promoted app. */
    public static class AppInfo {
        public String pkgName;
    }
}
