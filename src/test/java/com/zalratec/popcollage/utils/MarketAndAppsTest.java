/*
 * Checks AppUtil's installed-app lookup and how IntentUtils builds the rating intent, which names
 * a package only when the IntentUtils.GOOGLE_PLAY package is installed. Packages are added through
 * the package manager shadow, so the check before and after the install runs in one test.
 */
package com.zalratec.popcollage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Installed-app checks and the rate intent that depends on Google Play being there.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketAndAppsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds a package with only its name set, enough for the installed check.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void rateIntentOpensAnyMarketUntilGooglePlayIsInstalled() {
        // With that package absent, the rating intent has no package, so any app that handles
        // market Uris can open it.
        assertFalse(IntentUtils.isGooglePlayInstalled(app));
        Intent intent = IntentUtils.getRateIntent(app);
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
        assertNull(intent.getPackage());

        // After the install, the same call pins the intent to that package.
        install(IntentUtils.GOOGLE_PLAY);
        assertTrue(AppUtil.isAppInstalled(app, IntentUtils.GOOGLE_PLAY));
        assertEquals(IntentUtils.GOOGLE_PLAY, IntentUtils.getRateIntent(app).getPackage());
    }
}
