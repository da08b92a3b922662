/*
 * Holds only the integer resource identifier for the app_name string.
 */
package com.dalsaria.media_api;

public final class R$string {
    public static int app_name = 2131886470;

    private R$string() {
    }
}
