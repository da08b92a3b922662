package com.galtavo.pay;

public final class R {
    private R() {
    }
}
