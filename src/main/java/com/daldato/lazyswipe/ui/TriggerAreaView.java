/*
 * Shows a full-screen overlay as soon as it is constructed, then waits for checkbox changes or
 * Done. Each corner check writes its flag to Preferences, then asks SwipeController to update the
 * trigger area, then notifies the optional UpdateListener. Done removes the window, and the view
 * keeps no other reference to it.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.SwipeController;
import com.daldato.lazyswipe.utils.Preferences;

/**
 * Editor of the trigger area over the whole screen: a check at each bottom corner stores whether
 * that corner triggers swipe. It shows itself when made; Done takes it away.
 */
public class TriggerAreaView extends FrameLayout {
    private UpdateListener mListener;

    public TriggerAreaView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIds.layout.swipe_trigger_area_layout, this, true);
        // Final so the checkbox listeners can write through it.
        final Preferences prefs = Preferences.getInstance();
        CheckBox left = (CheckBox) findViewById(ResourceIds.id.trigger_area_left);
        // Set before the listener is attached, so the starting state neither writes prefs nor
        // calls onAreaChanged.
        left.setChecked(prefs.isBottomLeftTrigger());
        left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                prefs.setBottomLeftTrigger(checked);
                onAreaChanged();
            }
        });
        CheckBox right = (CheckBox) findViewById(ResourceIds.id.trigger_area_right);
        right.setChecked(prefs.isBottomRightTrigger());
        right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                prefs.setBottomRightTrigger(checked);
                onAreaChanged();
            }
        });
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        findViewById(ResourceIds.id.trigger_area_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only place that takes the window away.
                windowManager.removeView(TriggerAreaView.this);
            }
        });
        // Added last, after every listener is wired. Flags 0 make the overlay focusable and keep
        // touches inside it. Above API 25 it uses TYPE_APPLICATION_OVERLAY, older versions
        // TYPE_SYSTEM_ALERT.
        windowManager.addView(this, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                0, PixelFormat.TRANSLUCENT));
    }

    /**
     * The view is already showing when this is called, so changes made before it are stored but
     * not reported.
     */
    public void setUpdateListener(UpdateListener listener) {
        mListener = listener;
    }

    private void onAreaChanged() {
        // The changed flag is already stored when this runs, so both the controller and the
        // listener see the new area.
        SwipeController.getInstance().updateTriggerArea();
        if (mListener != null) {
            mListener.update();
        }
    }

    public interface UpdateListener {
        void update();
    }
}
