/*
 * Holds integer view IDs as named constants, so code can refer to views by name rather than by
 * number; the private constructor blocks instantiation.
 */
package com.galtavo.xmind;

public final class R$id {
    private R$id() {
    }

    public static int btnLineStyle = 2131362201;
    public static int btnLineStyle3 = 2131362202;
    public static int buttonContainer = 2131362288;
    public static int main = 2131363258;
    public static int mindMapView = 2131363301;
    public static int row3 = 2131363721;
    public static int statusbarutil_fake_status_bar_view = 2131363861;
    public static int statusbarutil_translucent_view = 2131363862;

}
