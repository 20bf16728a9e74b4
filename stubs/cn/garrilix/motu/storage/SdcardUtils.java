package cn.garrilix.motu.storage;

import android.os.Environment;

/** Stand-in for the camera app's storage check. */
public class SdcardUtils {
    /** Less free space than this counts as full. */
    private static final long MIN_FREE_BYTES = 5L * 1024 * 1024;

    public static boolean isSdcardFull() {
        return Environment.getExternalStorageDirectory().getUsableSpace() < MIN_FREE_BYTES;
    }
}
