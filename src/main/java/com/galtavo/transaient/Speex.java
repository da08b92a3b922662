/*
 * Wraps native audio denoising. loadAndInit must run first, because it loads the two libraries
 * that the native methods bind to.
 */
package com.galtavo.transaient;

public abstract class Speex {
    public static boolean loaded;

    // Loads the native libraries once, then initialises the denoiser.
    public static synchronized void loadAndInit(int samplingRate, int frameLength) {
        if (!loaded) {
            System.loadLibrary("speexdsp");
            System.loadLibrary("myspeex");
            // Set only after both loads succeed, so a failed load is retried on the next call.
            loaded = true;
        }
        init(samplingRate, frameLength);
    }

    public static native void destory();

    public static native int denoise(byte[] audio);

    public static native void init(int samplingRate, int frameLength);
}
