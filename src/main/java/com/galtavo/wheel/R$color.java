/*
 * Holds integer IDs of the wheel's color resources; the private constructor blocks instantiation.
 */
package com.galtavo.wheel;

public final class R$color {
    private R$color() {
    }

    public static int wheel_divider_color = 2131100795;
    public static int wheel_highlight_color = 2131100796;
    public static int wheel_selected_text_color = 2131100797;
    public static int wheel_text_color = 2131100798;

}
