package com.dl.shell.scenerydispatcher.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dl.shell.common.utils.LogHelper;

import java.net.URISyntaxException;

/**
 * Opens what a scene's button points at: the recommended app, or its store page while it is not
 * installed, or the custom click action of a cloud ad.
 */
public class SceneryLauncher {
    private static final String TAG = "SceneryLauncher";

    /**
     * Starts pkg if it is installed, else opens its Google Play page with the scene's entry and
     * tag in the install referrer.
     */
    public static void launchRecommendApp(Context context, String pkg, String entry, String tag) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            start(context, intent);
            return;
        }
        String referrer = Uri.encode("utm_source=" + context.getPackageName() + "&utm_medium=" + entry
                + "&utm_content=" + tag);
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + pkg + "&referrer=" + referrer)));
    }

    /**
     * Runs a cloud ad's click action: a link, or an intent written as an "intent:" URI.
     */
    public static void customJump(Context context, String action) {
        try {
            start(context, Intent.parseUri(action, Intent.URI_INTENT_SCHEME));
        } catch (URISyntaxException e) {
            LogHelper.d(TAG, "bad click action " + action);
        }
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.d(TAG, "nothing opens " + intent);
        }
    }
}
