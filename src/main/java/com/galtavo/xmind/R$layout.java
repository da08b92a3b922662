/*
 * Holds the integer ID of the activity_xmind_main layout resource.
 */
package com.galtavo.xmind;

public final class R$layout {
    private R$layout() {
    }

    public static int activity_xmind_main = 2131558512;
}
