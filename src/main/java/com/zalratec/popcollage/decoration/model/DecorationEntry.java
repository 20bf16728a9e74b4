package com.zalratec.popcollage.decoration.model;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One installed sticker pack: the folder its zip was unzipped into, named by the product id.
 */
public class DecorationEntry {
    private String path;

    public DecorationEntry(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The pack's sticker images (png, jpg, webp) anywhere in the folder, sorted by path.
     */
    public File[] getStickerFiles() {
        List<File> files = new ArrayList<File>();
        collect(new File(path), files);
        File[] result = files.toArray(new File[files.size()]);
        Arrays.sort(result);
        return result;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                String name = f.getName().toLowerCase();
                return f.isDirectory() || name.endsWith(".png") || name.endsWith(".jpg")
                        || name.endsWith(".webp");
            }
        });
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                out.add(f);
            }
        }
    }
}
