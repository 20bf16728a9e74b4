package com.zalratec.popcollage.materialstore;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs sticker packs: a pack zip is unzipped into a temporary folder first, then moved into
 * the packs folder, so a half-unzipped pack is never listed. The default pack ships in the assets
 * (decoration/pics.zip) and is installed on the first start.
 */
public class MaterialStoreHelper {
    private static final String TAG = "MaterialStoreHelper";
    /** Folder name of the default pack among the installed packs. */
    public static final int DEFAULT_PACK_ID = 0;

    /**
     * Copies the default pack out of the assets to DecorationFiles.picsZipPath and installs it,
     * unless it is already installed.
     */
    public static void init() {
        if (new File(DecorationPaths.getUnzipDir() + DEFAULT_PACK_ID).exists()) {
            return;
        }
        try {
            File zip = new File(DecorationFiles.picsZipPath);
            zip.getParentFile().mkdirs();
            InputStream in = PopCollageApplication.getInstance().getAssets().open("decoration/pics.zip");
            OutputStream out = new FileOutputStream(zip);
            copy(in, out);
            in.close();
            out.close();
            install(zip.getPath(), DEFAULT_PACK_ID);
        } catch (Exception e) {
            Logger.d(TAG, "default pack not installed: " + e);
        }
    }

    /**
     * Unzips the pack into DecorationFiles.unzipTempDir, then moves it to the packs folder under
     * its id, replacing an older copy.
     */
    public static boolean install(String zipPath, int id) throws Exception {
        File temp = new File(DecorationFiles.unzipTempDir + id);
        File target = new File(DecorationPaths.getUnzipDir() + id);
        delete(temp);
        DecorationFiles.unzip(zipPath, temp.getPath());
        delete(target);
        target.getParentFile().mkdirs();
        return temp.renameTo(target);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
