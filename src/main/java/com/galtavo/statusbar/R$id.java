/*
 * Declares two public static integer identifiers in a non-instantiable holder class.
 */
package com.galtavo.statusbar;

public final class R$id {
    private R$id() {
    }

    public static int statusbarutil_fake_status_bar_view = 2131363861;
    public static int statusbarutil_translucent_view = 2131363862;
}
