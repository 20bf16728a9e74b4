package com.daldato.library.notify;

/**
 * Stand-in for the notify library's config manager: its config-change callback (the values are
 * kept by {@link com.duapps.cloud.CloudConfig}).
 */
public class NotifyManager {

    /** Told the new value when the config under key changes. */
    public interface OnDataChangedListener {
        void onDataChanged(String key, String value);
    }
}
