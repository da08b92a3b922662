package com.dalsaria.media.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for loading the media classes' native libraries (leradmedia, leradffmpeg, bluray), which cannot load
 * on the JVM: it loads none, and ShadowLeradPlayer, ShadowLeradMedia and ShadowLeradMediaConverter stand in for
 * the native methods that the app calls.
 */
@Implements(NativeLibLoader.class)
public class ShadowNativeLibLoader {
    @Implementation
    protected static void loadLibrary(NativeLibLoader.NativeLib nativeLib) {
    }
}
