package com.galtavo.basepay;

public final class R$string {
    private R$string() {/* cannot be instantiated */}

    /**
     * Holds the same id value as the app_name field in com.galtavo.alipay.
     */
    public static int app_name = 2131886470;
}
