/*
 * Holds the generated integer resource id for the application name string.
 */
package com.dalsaria.leradplayer;

public final class R$string {
    public static int app_name = 2131886470;

    private R$string() {}
}
