package com.duapps.cloud;

import android.content.Context;
import android.util.Log;

import com.daldato.library.notify.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud-config SDK: keeps one value per config key and tells the listeners
 * registered for a key when its value changes. The config server's place is taken by a JSON file
 * of key -> value, {@code files/cloud_config.json}, which {@link #init(Context)} reads when the app
 * starts; an object value is kept as its JSON text.
 */
public class CloudConfig {
    private static final String TAG = "CloudConfig";
    public static final String FILE_NAME = "cloud_config.json";

    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, List<NotifyManager.OnDataChangedListener>> listeners = new HashMap<>();

    /**
     * Reads the config file of the app's files folder, if there is one, and sets every value in it.
     */
    public static void init(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.isFile()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(read(file));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                setConfig(key, String.valueOf(json.get(key)));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "config file not read: " + e);
        }
    }

    /**
     * Keeps value under key; when it differs from the kept one, the key's listeners are told.
     */
    public static void setConfig(String key, String value) {
        List<NotifyManager.OnDataChangedListener> toTell;
        synchronized (CloudConfig.class) {
            if (value == null ? values.get(key) == null : value.equals(values.get(key))) {
                return;
            }
            values.put(key, value);
            List<NotifyManager.OnDataChangedListener> list = listeners.get(key);
            toTell = list == null ? new ArrayList<NotifyManager.OnDataChangedListener>() : new ArrayList<>(list);
        }
        for (NotifyManager.OnDataChangedListener listener : toTell) {
            listener.onDataChanged(key, value);
        }
    }

    /** The value kept under key, or null. */
    public static synchronized String getConfig(String key) {
        return values.get(key);
    }

    public static synchronized void registerListener(String key, NotifyManager.OnDataChangedListener listener) {
        List<NotifyManager.OnDataChangedListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
