package com.bumptech.glide;

/**
 * The project names this class under an obfuscated name: a base that the earphone-storage events and
 * the update screen's states extend, and a holder of static helpers. Written from its callers, with the
 * members they use.
 */
public abstract class d_2 {

    /**
     * Duration in whole seconds of an earphone recording of the given download type (0 live, 1 call, -1 not yet
     * known) and size: the earbuds record Opus at 40 bytes a 20 ms frame on each channel, 2000 bytes a second,
     * and a call on two channels (RecordApi's call scene), a live recording on one.
     */
    public static int recordingSeconds(int downloadType, long fileSizeBytes) {
        int channels = downloadType == 1 ? 2 : 1;
        return (int) (fileSizeBytes / (2000L * channels));
    }

    /** Makes owner the view tree's ViewModelStoreOwner, as c.E makes it the lifecycle owner. */
    public static void setViewModelStoreOwner(android.view.View view, androidx.lifecycle.ViewModelStoreOwner owner) {
        androidx.lifecycle.ViewTreeViewModelStoreOwner.set(view, owner);
    }

    /**
     * Pixels of a markdown style size: "30rpx" is 30 of the 750 units the screen's width is divided
     * into, "12px" is 12 pixels; -1 for any other text.
     */
    public static int styleSizePx(String size) {
        try {
            if (size.endsWith("rpx")) {
                float rpx = Float.parseFloat(size.substring(0, size.length() - 3));
                return Math.round(rpx * android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels / 750f);
            }
            if (size.endsWith("px")) {
                return Math.round(Float.parseFloat(size.substring(0, size.length() - 2)));
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return -1;
    }

    /** The larger of the two: a negative duration counts as zero. */
    public static long atLeast(long value, long min) {
        return Math.max(value, min);
    }

    /** value kept within min..max, as a download's progress percent is shown. */
    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    /** value kept within min..max, as a progress bar's value is set. */
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
