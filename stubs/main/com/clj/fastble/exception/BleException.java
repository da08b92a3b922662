/*
 * Concrete here, while FastBle's BleException is abstract with one subclass per kind of error.
 */
package com.clj.fastble.exception;

/** Stand-in for FastBle (not served by any registry): why a BLE operation failed. */
public class BleException {
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
