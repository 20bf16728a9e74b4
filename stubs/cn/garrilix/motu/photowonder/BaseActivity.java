package cn.garrilix.motu.photowonder;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.garrilix.lib.PrefsHelper;

/**
 * Stand-in for the camera app's base screen: gives the settings their context and logs the page
 * each time it is shown.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsHelper.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("PageView", getPageName());
    }

    /** The page's name in the statistics. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
