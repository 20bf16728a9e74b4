package com.daldato.library.notify;

import com.duapps.cloud.CloudConfig;

/**
 * Stand-in for the notify library's config store under its short names: the same store as
 * {@link CloudConfig}; {@link #a} is registerListener, {@link #cy} is getConfig.
 */
public class c_2 {

    /** Told the new value when the config under key changes ({@code G} is onDataChanged). */
    public interface b {
        void G(String key, String value);
    }

    public static void a(String key, final b listener) {
        CloudConfig.registerListener(key, new NotifyManager.OnDataChangedListener() {
            @Override
            public void onDataChanged(String key, String value) {
                listener.G(key, value);
            }
        });
    }

    public static String cy(String key) {
        return CloudConfig.getConfig(key);
    }
}
