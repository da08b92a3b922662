/*
 * Holds integer view IDs named center, left and right.
 */
package com.galtavo.wheel;

public final class R$id {
    private R$id() {
    }

    public static int center = 2131362319;
    public static int left = 2131363178;
    public static int right = 2131363706;

}
