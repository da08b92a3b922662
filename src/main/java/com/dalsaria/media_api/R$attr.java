/*
 * Integer resource identifiers for the player view's attributes, exposed as static fields, with no
 * instances allowed.
 */
package com.dalsaria.media_api;

public final class R$attr {
    public static int decodeType = 2130969296;
    public static int loopPlay = 2130969699;
    public static int releaseAsync = 2130969961;
    public static int renderType = 2130969963;
    public static int videoScaleType = 2130970370;

    private R$attr() {
    }
}
