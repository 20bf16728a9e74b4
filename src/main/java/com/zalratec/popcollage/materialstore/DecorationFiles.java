/*
 * Builds fixed paths for decoration material under the app's files directory and extracts zip
 * archives into a directory. The static block runs once when the class is first used, and every
 * path is built by appending to decorationDir. unzip reads entries in archive order, creating
 * directories and copying file bytes through a 1024-byte buffer. Each entry's path first goes
 * through resolveEntry, which rejects any target whose canonical path leaves the output directory.
 */
package com.zalratec.popcollage.materialstore;

import com.zalratec.popcollage.PopCollageApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecorationFiles {
    public static final String decorationDir;
    public static final String zipDir;
    public static final String picsZipPath;
    public static final String unzipTempDir;

    static {
        // Runs when the class first loads, so the application instance from getInstance() must
        // exist by then; zipDir, picsZipPath and unzipTempDir are all suffixes of this value.
        decorationDir = PopCollageApplication.getInstance().getFilesDir() + "/decoration/";
        zipDir = decorationDir+"zips/";
        picsZipPath = zipDir+"pics.zip";
        unzipTempDir = decorationDir+"unziptemp/";
    }

    public static void unzip(String zipFileName, String outputDirectory) throws Exception {
        File file=new File(outputDirectory);
        if(!file.exists()){
            file.mkdirs();
        }
        try (ZipInputStream in=new ZipInputStream(new FileInputStream(zipFileName))) {
            ZipEntry entry=in.getNextEntry();
            while(entry!=null){
                String name=entry.getName();
                if(entry.isDirectory()){
                    // ZipEntry.isDirectory is true only for names ending in "/", so this drops
                    // exactly that slash, e.g. "frames/" becomes "frames".
                    name=name.substring(0, name.length()-1);
                    File f = resolveEntry(outputDirectory, name);
                    f.mkdirs();
                }else{
                    file=resolveEntry(outputDirectory, name);
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    // An existing file at this path is overwritten, because FileOutputStream opens
                    // it truncated.
                    file.createNewFile();
                    try (FileOutputStream out=new FileOutputStream(file)) {
                        int count=0;
                        byte[] buffer=new byte[1024];
                        while((count=in.read(buffer))!=-1){
                            // A zero-length read ends the copy of this entry.
                            if(count==0)
                                break;
                            out.write(buffer, 0, count);
                            out.flush();
                        }
                    }
                }
                entry=in.getNextEntry();
            }
        }
    }

    private static File resolveEntry(String outputDirectory, String name) throws IOException {
        // Canonical paths resolve ".." and links. For example, output "/d" with entry "../x"
        // resolves to "/x", which neither equals "/d" nor starts with "/d/", so an IOException is
        // thrown. Appending the separator keeps a sibling such as "/d2" from matching "/d".
        String basePath = new File(outputDirectory).getCanonicalPath();
        File target = new File(outputDirectory + File.separator + name);
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the output directory: " + name);
        }
        return target;
    }
}
