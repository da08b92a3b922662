package com.galtavo.transaient;

public final class AppHolder {
    /**
     * Keeps a reference to the App instance given at construction.
     */
    public final App app;

    public AppHolder(App app) {
        this.app = app;
    }
}
