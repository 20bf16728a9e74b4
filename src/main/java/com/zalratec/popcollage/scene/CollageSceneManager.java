/*
 * Decides when to post a collage suggestion notification and builds it. The lazily created
 * singleton registers an ImageChangeObserver on external images at construction, and that observer
 * grows a stored count of newly added images. showIfDue checks a switch, the network, a minimum
 * interval in hours and that count, then posts the notification, stores the time and resets the
 * count. showNotification always sets a small layout and, when storage can be read and more than
 * three images exist, adds a big view with thumbnails of the newest three.
 */
package com.zalratec.popcollage.scene;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.duapps.filterlib.exception.OtherException;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.BitmapUtils;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.NetworkUtils;
import com.zalratec.popcollage.utils.PermissionUtils;
import com.zalratec.popcollage.utils.ScreenUtils2;
import com.zalratec.popcollage.utils.StatsReporter;

import java.io.File;
import java.io.FileNotFoundException;

public class CollageSceneManager {

    /**
     * Created on the first getInstance call; the constructor also sets mAppContext, so every
     * instance method can rely on it.
     */
    private static CollageSceneManager instance;
    private static Context mAppContext;

    /**
     * Targets for the three thumbnails, in cursor order: the newest image goes to image1.
     */
    private final int[] imageIds = {R.id.image1, R.id.image2, R.id.image3};
    /**
     * Thumbnail edge in dp, converted to pixels with dpToPx before decoding.
     */
    private final int thumbSize = 85;

    public static CollageSceneManager getInstance() {
        if (instance == null) {
            instance = new CollageSceneManager();
        }
        return instance;
    }

    private CollageSceneManager() {
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        mAppContext = PopCollageApplication.getInstance().getApplicationContext();
        // The observer gets no Handler and its reference is not kept, so this class cannot
        // unregister it; false restricts notifications to this exact URI rather than its
        // descendants.
        ImageChangeObserver observer = new ImageChangeObserver(mAppContext, null);
        mAppContext.getContentResolver().registerContentObserver(uri, false, observer);
    }

    public void showIfDue() {
        if (!DataCallbackManager.isCsSwitchEnabled()) {
            Logger.log("CollageScenceMgr", "switch is off");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(PopCollageApplication.getInstance())) {
            Logger.log("CollageScenceMgr", "no network");
            return;
        }

        long lastShowTime = AppPrefs.getCsLastShowTime();
        // The interval is in hours: with 24 it becomes 24*60*60*1000 = 86,400,000 ms. The 60L
        // literal keeps the multiplication in long arithmetic.
        if (System.currentTimeMillis() - lastShowTime < DataCallbackManager.getCsInterval() * 60L * 60 * 1000) {
            Logger.log("CollageScenceMgr", "is in interval time");
            return;
        }

        // ImageChangeObserver builds up this count; with a threshold of 5 and 4 new images,
        // nothing is shown.
        if (AppPrefs.getPicDifCount() < DataCallbackManager.getCsThreshold()) {
            Logger.log("CollageScenceMgr", "diff count less than configure count");
            return;
        }

        // The time is saved and the count reset only after posting, so the next notification needs
        // both a new interval and new images.
        showNotification();
        AppPrefs.saveCsLastShowTime();
        AppPrefs.setPicDifCount(0);
    }


    private void showNotification() {
        Logger.d("CollageScenceMgr", "show collage scence notify");
        // This bare Notification is used unless the big-view path replaces it with builder.build(). The
        // builder's priority applies only on that path.
        Notification notification = new Notification();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mAppContext);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        Intent intent = new Intent(mAppContext, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_from", "collage_scence_notify");
        // Request code 110 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for that
        // request, so a tap carries the current extra.
        PendingIntent contentIntent = PendingIntent.getActivity(mAppContext,
                110, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews remoteViewsSmall = new RemoteViews(mAppContext.getPackageName(), R.layout.collage_scence_layout);
        remoteViewsSmall.setImageViewResource(R.id.notification_icon, R.drawable.collage_scen_notify_icon);
        // toChars yields a surrogate pair for each supplementary code point, and the two results
        // wrap the description text.
        String leftEmoji = new String(Character.toChars(0x1F307));
        String contentStr = mAppContext.getString(R.string.collage_float_notify_des);
        String rightEmoji = new String(Character.toChars(0x1F303));
        String description = leftEmoji + contentStr + rightEmoji;
        remoteViewsSmall.setTextViewText(R.id.notification_content, description);
        remoteViewsSmall.setOnClickPendingIntent(R.id.notification_button, contentIntent);
        // The big view reads image paths and files, so it needs API 16 and read access to external
        // storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && PermissionUtils.hasPermission(mAppContext, "android.permission.READ_EXTERNAL_STORAGE")) {
            String[] projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DISPLAY_NAME,
            };
            Cursor cursor = MediaStore.Images.Media.query(mAppContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            // More than 3 rows means at least 4, so the three reads stay inside the cursor; with
            // exactly 3 images, only the bare notification is used.
            if (cursor != null && cursor.getCount() > 3) {
                cursor.moveToFirst();
                RemoteViews remoteViewsBig = new RemoteViews(mAppContext.getPackageName(), R.layout.collage_scence_layout_big);
                // Show thumbnails of the three most recently added images
                for (int position = 0; position < 3; position++) {
                    // The cursor advances at the end of each pass, so rows are read newest first
                    // by DATE_ADDED.
                    String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    Logger.d("CollageScenceMgr", imagePath);
                    try {
                        // A decode failure is swallowed, which leaves that ImageView as the layout
                        // defines it while the other thumbnails still load.
                        Bitmap bitmap = BitmapUtils.createThumbnail(mAppContext, Uri.fromFile(new File(imagePath)), ScreenUtils2.dpToPx(thumbSize), ScreenUtils2.dpToPx(thumbSize));
                        remoteViewsBig.setImageViewBitmap(imageIds[position], bitmap);
                    } catch (OtherException | FileNotFoundException e) {
                    }

                    cursor.moveToNext();
                }
                remoteViewsBig.setImageViewResource(R.id.notification_icon_big, R.drawable.collage_scen_notify_icon);
                remoteViewsBig.setTextViewText(R.id.notification_content_big, description);
                notification = builder.build();
                Logger.d("CollageScenceMgr", "notification.bigContentView = remoteViewsBig");
                notification.bigContentView = remoteViewsBig;
            }
            // Closed whether or not the big view was built.
            if (cursor != null) {
                cursor.close();
            }

        }

        // These fields go on whichever notification was chosen above, so both paths get the small
        // layout, icon, tap intent and vibration. flags is assigned, not OR-ed, so auto-cancel
        // replaces any flags from builder.build().
        notification.contentView = remoteViewsSmall;
        notification.icon = R.drawable.collage_scen_notify_icon;
        notification.flags = NotificationCompat.FLAG_AUTO_CANCEL;
        // Starts with a 0 ms delay, then alternates on and off: vibrate 100, pause 200, vibrate
        // 300.
        notification.vibrate = new long[]{0, 100, 200, 300};
        notification.contentIntent = contentIntent;

        NotificationManager manager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids 108 and 109 are also cleared before 110 is posted, so right after this call only 110
        // of the three remains.
        manager.cancel(108);
        manager.cancel(109);
        manager.cancel(110);
        manager.notify(110, notification);

        StatsReporter.reportEvent("n_c", "cssv");
        StatsReporter.reportActiveLevel(5);
    }

    public void cancelNotification(){
        NotificationManager manager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes only id 110, the one showNotification posts.
        manager.cancel(110);
    }


}
