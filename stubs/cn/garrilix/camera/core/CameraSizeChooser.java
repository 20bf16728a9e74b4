package cn.garrilix.camera.core;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/** Stand-in for the camera library's size choice. */
public class CameraSizeChooser {

    /**
     * The smallest picture size whose long side reaches the target, or the largest there is;
     * null without sizes.
     */
    public static PreviewSizeInfo getPictureSize(Context context, List<Camera.Size> sizes, boolean front, int target) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            if (largest == null || longSide > Math.max(largest.width, largest.height)) {
                largest = size;
            }
            if (longSide >= target && (best == null || longSide < Math.max(best.width, best.height))) {
                best = size;
            }
        }
        Camera.Size chosen = best != null ? best : largest;
        return new PreviewSizeInfo(chosen.width, chosen.height);
    }

    /**
     * The preview size nearest the aspect ratio (width / height), the largest of those; when
     * fitScreen, only sizes whose long side fits the screen's long side count, if any do.
     */
    public static Camera.Size getPreviewSize(Context context, List<Camera.Size> sizes, double aspect, boolean fitScreen) {
        int screenLong = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (Camera.Size size : sizes) {
                if (pass == 0 && fitScreen && Math.max(size.width, size.height) > screenLong) {
                    continue;
                }
                double diff = Math.abs(size.width / (double) size.height - aspect);
                if (diff < bestDiff - 0.01
                        || (Math.abs(diff - bestDiff) <= 0.01 && size.width * size.height > best.width * best.height)) {
                    best = size;
                    bestDiff = Math.min(diff, bestDiff);
                }
            }
        }
        return best;
    }
}
