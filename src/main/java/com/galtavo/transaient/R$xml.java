/*
 * Holds three non-final static ints in a final class that can't be instantiated.
 */
package com.galtavo.transaient;

public final class R$xml {
    public static int backup_rules = 2132082688;
    public static int data_extraction_rules = 2132082689;
    public static int network_permission_config = 2132082691;

    private R$xml() {
    }
}
