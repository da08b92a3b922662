/*
 * Holds integer IDs of the two xmind string resources.
 */
package com.galtavo.xmind;

public final class R$string {
    private R$string() {
    }

    public static int xmind_current_line = 2131889091;
    public static int xmind_support_drag = 2131889092;

}
