/*
 * Integer resource identifiers for view ids and option values, including the scale modes and the
 * surface, texture, hardware and software choices. The private constructor stops the class from
 * being instantiated.
 */
package com.dalsaria.media_api;

public final class R$id {
    public static int alpha_anim = 2131362078;
    public static int anim = 2131362080;
    public static int hardware = 2131362825;
    public static int hardware_audio = 2131362826;
    public static int media = 2131363289;
    public static int scale16_9 = 2131363736;
    public static int scale4_3 = 2131363737;
    public static int scaleFullScreen = 2131363738;
    public static int scaleOrigin = 2131363739;
    public static int software = 2131363816;
    public static int surface = 2131363871;
    public static int texture = 2131363942;

    private R$id() {
    }
}
