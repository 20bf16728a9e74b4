package com.zalratec.popcollage.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.lazyswipe.ui.SwipeSettingsActivity;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.LockScreenSettingActivity;

/**
 * The home screen's drop-down menu (opened by the "more" button). Its entries open the
 * lock-screen settings and the swipe launcher's settings; choosing one closes the menu.
 */
public class PopMenuView extends LinearLayout implements View.OnClickListener {

    public PopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.menu_lock_screen).setOnClickListener(this);
        findViewById(R.id.menu_swipe).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        getContext().startActivity(new Intent(getContext(), v.getId() == R.id.menu_swipe
                ? SwipeSettingsActivity.class : LockScreenSettingActivity.class));
    }
}
