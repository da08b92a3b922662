/*
 * Describes the PlayerView attribute set. Its array holds the same identifiers as R$attr, in
 * order, and each PlayerView_ constant indexes its entry.
 */
package com.dalsaria.media_api;

public final class R$styleable {
    public static int PlayerView_decodeType = 0;
    public static int PlayerView_loopPlay = 1;
    public static int PlayerView_releaseAsync = 2;
    public static int PlayerView_renderType = 3;
    public static int PlayerView_videoScaleType = 4;
    public static int[] PlayerView = {2130969296, 2130969699, 2130969961, 2130969963, 2130970370};

    private R$styleable() {
    }
}
