package com.galtavo.recorder;

public final class R {
    private R() {
    }
}
