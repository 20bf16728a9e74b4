package cn.garrilix.camera.core;

import android.os.Environment;

import java.io.File;

/** Stand-in for the camera library's paths: the working folder of the shots. */
public class CameraPaths {

    /** The folder, created if missing, ending with a separator. */
    public static String getCameraDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), ".camera");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
