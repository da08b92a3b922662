/*
 * Maps each NativeLib value to one System.loadLibrary call, so callers choose a native library by
 * enum rather than by file name.
 */
package com.dalsaria.media.utils;

public class NativeLibLoader {

    public enum NativeLib {
        MEDIA,
        FFMPEG,
        BLUE_RAY
    }

    /**
     * A null argument throws NullPointerException at the switch. The default branch loads nothing.
     */
    public static void loadLibrary(NativeLib nativeLib) {
        switch (nativeLib) {
            case MEDIA:
                loadMedia();
                break;
            case FFMPEG:
                loadFFmpeg();
                break;
            case BLUE_RAY:
                System.loadLibrary("bluray");
                break;
            default:
                break;
        }
    }


    private static void loadMedia() {
        System.loadLibrary("leradmedia");
    }


    private static void loadFFmpeg() {
        System.loadLibrary("leradffmpeg");
    }
}
