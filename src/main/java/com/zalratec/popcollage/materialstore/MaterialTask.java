/*
 * Downloads a product's zip on a background thread, publishing percent progress, and installs it
 * with MaterialStoreHelper.install. The zip is deleted whatever happens, so only the installed
 * folder stays. onProgressUpdate and onPostExecute run on the main thread and report to whichever
 * listener is set at that moment. onPostExecute first takes the task out of MaterialTaskManager
 * and then tells the listener, so a listener that checks the manager sees no running task.
 */
package com.zalratec.popcollage.materialstore;

import android.os.AsyncTask;

import com.zalratec.popcollage.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one product's pack zip into DecorationFiles.zipDir and installs it. It runs through
 * MaterialTaskManager under the product id as key, and leaves the manager when it ends. Progress
 * is in percent; the result tells whether the pack was installed.
 */
public class MaterialTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "MaterialTask";

    public interface Listener {
        void onProgress(int percent);

        void onFinished(boolean success);
    }

    private final ProductInformation product;
    private Listener listener;

    public MaterialTask(ProductInformation product, Listener listener) {
        this.product = product;
        this.listener = listener;
    }

    /**
     * The id as a decimal string; for example, id 12 gives "12". Every lookup in the manager must
     * build its key this way.
     */
    public static String getKey(ProductInformation product) {
        return String.valueOf(product.mProductId);
    }

    /** A screen that comes back while the task runs takes over its progress; null stops it. */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // For example, id 12 is downloaded to zipDir + "12.zip".
        File zip = new File(DecorationFiles.zipDir + product.mProductId + ".zip");
        try {
            zip.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(product.mDownloadUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 fails the task, and no file is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.d(TAG, "download failed: HTTP " + conn.getResponseCode());
                return false;
            }
            // The length is -1 when the server does not send one; no progress is published then,
            // and the bar stays at 0.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(zip);
            byte[] buffer = new byte[8192];
            int read = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                if (total > 0) {
                    // For example, 4096 bytes read out of 16384 gives 4096 * 100 / 16384 = 25.
                    publishProgress(read * 100 / total);
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            // The result is whether install could move the unzipped folder into place. An
            // exception from install also lands in the catch and gives false.
            return MaterialStoreHelper.install(zip.getPath(), product.mProductId);
        } catch (Exception e) {
            Logger.d(TAG, "download failed: " + e);
            return false;
        } finally {
            // This runs after install has unzipped the pack, so only the download is removed and
            // the installed folder stays.
            zip.delete();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Removing the task before telling the listener lets that listener start a new task under
        // the same key at once.
        MaterialTaskManager.getInstance().removeTask(getKey(product));
        if (listener != null) {
            listener.onFinished(success);
        }
    }
}
