/*
 * Holds integer IDs of the wheel's dimension resources for divider height, item size and text
 * size.
 */
package com.galtavo.wheel;

public final class R$dimen {
    private R$dimen() {
    }

    public static int wheel_divider_height = 2131166124;
    public static int wheel_item_height = 2131166125;
    public static int wheel_item_width = 2131166126;
    public static int wheel_text_size = 2131166127;

}
