package com.zalratec.popcollage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts one support Fragment, named by class in the start intent. arrivePage records how the
 * screen was reached: promptPage from the home screen's exit, defaultPage from elsewhere (the
 * lock-screen table prompt).
 */
public class CommonFragmentActivity extends FragmentActivity {

    private static final String EXTRA_FRAGMENT = "fragment_class";

    public static final int defaultPage = 0;
    public static int promptPage = 1;
    public static int arrivePage = defaultPage;

    /**
     * @param fromOutside true when started from outside the home screen; the screen then opens in
     *                    a task of its own
     */
    public static void startFragment(Context context, String fragmentClassName, boolean fromOutside) {
        arrivePage = fromOutside ? defaultPage : promptPage;
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClassName);
        if (fromOutside) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
