package com.zalratec.popcollage;

import android.support.v4.app.FragmentActivity;

import com.zalratec.popcollage.utils.Logger;

/**
 * Base of the app's screens that use support fragments (home, picker). Each screen may name its
 * page, under which it is logged, and its request code.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** Request code of the screen's own requests; 0 unless the screen sets one. */
    protected int getRequestCode() {
        return 0;
    }

    /** Name of the screen in the log. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("BaseActivity", "page shown: " + getPageName());
    }
}
