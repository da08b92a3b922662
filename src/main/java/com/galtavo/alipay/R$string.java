package com.galtavo.alipay;

public final class R$string {
    private R$string() {/* cannot be instantiated */}

    /**
     * Holds the same id value as the app_name field in com.galtavo.basepay.
     */
    public static int app_name = 2131886470;
}
