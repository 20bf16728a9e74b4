/*
 * Builds the storage paths for decoration materials: unzip, temp and ad-info folders under the
 * app's internal files directory, plus camera and album folders on external storage, all fixed
 * once when the class is first loaded.
 */
package com.zalratec.popcollage.materialstore;

import android.net.Uri;
import android.os.Environment;

import com.zalratec.popcollage.PopCollageApplication;

/**
 * 素材相关的路径信息
 */
public class DecorationPaths {


    /**
     * This is read when the class initialises, so PopCollageApplication.getInstance() must already
     * return the application before any member here is used.
     */
    private static final String baseDir = PopCollageApplication.getInstance().getFilesDir() + "/decoration/";

    /** 素材解压目录 */
    private static final String unzipDir = baseDir + "unzip/";

    /** 广告信息的文件夹 */
    public static final String adInfoDir = baseDir + "advertisement_info/";

    /** 系统相机的文件路径地址 */
    private static final String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";

    /** 相册路径 */
    public static String albumDir = Environment.getExternalStorageDirectory() + "/表情相册/";

    /** faceStar的保存路径 */
    public static final String faceStarPath = baseDir + ".temp/facestar.jpg";

    private static Uri tempUri = null;

    public static String getUnzipDir(){
        return unzipDir;
    }
    public static String getMaterialTempDir(){
        return baseDir+".temp/material/";
    }

}
