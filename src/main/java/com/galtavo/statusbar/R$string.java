/*
 * Exposes one public static integer, app_name, in a non-instantiable holder.
 */
package com.galtavo.statusbar;

public final class R$string {
    private R$string() {
    }

    public static int app_name = 2131886470;
}
