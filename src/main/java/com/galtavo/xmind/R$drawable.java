/*
 * Holds the integer ID of the icon_stack_bg drawable resource.
 */
package com.galtavo.xmind;

public final class R$drawable {
    private R$drawable() {
    }

    public static int icon_stack_bg = 2131231599;

}
