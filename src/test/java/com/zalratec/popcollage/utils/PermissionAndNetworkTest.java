/*
 * Drives PermissionUtils and NetworkUtils through Robolectric shadows of the application and its
 * ConnectivityManager, changing the camera permission and the active network between assertions.
 * The network test shows that a connecting network counts as available but not connected. It also
 * shows that with no active network both checks return false.
 */
package com.zalratec.popcollage.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Permission checks and network state checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAndNetworkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionCountsOnlyOnceGranted() {
        // Denying first makes the false result independent of whatever the shadow grants by
        // default.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionUtils.hasPermission(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.hasPermission(app, Manifest.permission.CAMERA));
    }

    @Test
    public void connectingNetworkIsAvailableButNotConnected() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state CONNECTING, type Wi-Fi, subtype 0, isAvailable true and
        // state CONNECTING. So isAvailable() is true while isConnected() is false, which is what
        // the next two assertions tell apart.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(NetworkUtils.isNetworkAvailable(app));
        assertFalse(NetworkUtils.isNetworkConnected(app));

        // A null active network is the no-network case, and both utilities must answer false for
        // it.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(app));
        assertFalse(NetworkUtils.isNetworkConnected(app));
    }
}
