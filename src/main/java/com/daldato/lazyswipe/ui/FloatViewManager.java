/*
 * Owns the overlay windows of the swipe launcher, one instance per application context. refresh
 * removes every trigger window and, while SwipeController reports running, adds new ones as
 * Preferences' trigger mode and corner flags say. Otherwise it also hides the fan menu. Both the
 * helper's tap and an upward swipe on a corner call showFanMenu, which adds at most one
 * FanMenuView. FanMenuView closes itself by calling hideFanMenu through from.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.SwipeController;
import com.daldato.lazyswipe.fan.FanMenuView;
import com.daldato.lazyswipe.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay windows of the swipe launcher: the floating helper and the corner triggers while
 * swipe runs, and the fan menu they open.
 */
public class FloatViewManager {
    private static FloatViewManager sInstance;
    private final Context mContext;
    private final WindowManager mWindowManager;
    /**
     * Every window added by addTrigger, so the next refresh can remove them all.
     */
    private final List<View> mTriggers = new ArrayList<View>();
    /**
     * Null while no fan menu is shown; showFanMenu and hideFanMenu both guard on it.
     */
    private FanMenuView mFanMenu;

    private FloatViewManager(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The manager of the application; a new application context makes it anew.
     */
    public static synchronized FloatViewManager from(Context context) {
        Context appContext = context.getApplicationContext();
        // A replacing instance starts with no triggers or fan menu recorded.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new FloatViewManager(appContext);
        }
        return sInstance;
    }

    /**
     * Shows the triggers of the trigger mode (0 corners, 1 floating helper, 2 both) while swipe
     * runs, and none otherwise.
     */
    public void refresh() {
        // Removing first keeps repeated refresh calls from stacking duplicate windows.
        for (View trigger : mTriggers) {
            mWindowManager.removeView(trigger);
        }
        mTriggers.clear();
        if (!SwipeController.getInstance().isRunning()) {
            hideFanMenu();
            return;
        }
        Preferences prefs = Preferences.getInstance();
        int mode = prefs.getTriggerMode();
        // Mode 0 skips the helper and mode 1 skips the corners, so mode 2 shows both.
        if (mode != 0) {
            TextView helper = new TextView(mContext);
            helper.setText(ResourceIds.string.duswipe_float_helper);
            helper.setTextColor(Color.WHITE);
            helper.setGravity(Gravity.CENTER);
            helper.setBackgroundResource(ResourceIds.drawable.swipe_float_helper_bg);
            helper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFanMenu();
                }
            });
            // The helper is a 56 dp square centred on the end edge.
            addTrigger(helper, Gravity.END | Gravity.CENTER_VERTICAL, 56);
        }
        if (mode != 1) {
            if (prefs.isBottomLeftTrigger()) {
                addTrigger(newCorner(), Gravity.BOTTOM | Gravity.START, 48);
            }
            if (prefs.isBottomRightTrigger()) {
                addTrigger(newCorner(), Gravity.BOTTOM | Gravity.END, 48);
            }
        }
    }

    public void showFanMenu() {
        if (mFanMenu == null) {
            mFanMenu = new FanMenuView(mContext);
            // Flags 0 leave the full-screen menu focusable, so it receives the Back key that
            // FanMenuView handles.
            mWindowManager.addView(mFanMenu, newParams(Gravity.FILL, WindowManager.LayoutParams.MATCH_PARENT, 0));
        }
    }

    public void hideFanMenu() {
        if (mFanMenu != null) {
            mWindowManager.removeView(mFanMenu);
            mFanMenu = null;
        }
    }

    /**
     * A corner trigger opens the fan menu when swiped upwards from.
     */
    private View newCorner() {
        View corner = new View(mContext);
        corner.setBackgroundResource(ResourceIds.drawable.swipe_corner_bg);
        // Only a rise of more than the touch slop counts as a swipe.
        final int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        corner.setOnTouchListener(new View.OnTouchListener() {
            private float mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_UP && mDownY - event.getRawY() > slop) {
                    showFanMenu();
                }
                // Consuming DOWN is needed for UP to arrive here.
                return true;
            }
        });
        return corner;
    }

    private void addTrigger(View view, int gravity, int sizeDp) {
        // Converts dp to px with truncation; 48 dp at density 2.0 gives 96 px.
        int size = (int) (sizeDp * mContext.getResources().getDisplayMetrics().density);
        // These flags let touches outside the small trigger, and keys, reach the windows below.
        mWindowManager.addView(view, newParams(gravity, size, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL));
        mTriggers.add(view);
    }

    private WindowManager.LayoutParams newParams(int gravity, int size, int flags) {
        // Always a square window. Above API 25 overlays must use TYPE_APPLICATION_OVERLAY, and
        // older versions use TYPE_PHONE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                flags, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }
}
