/*
 * Holds one Application reference in a final field set at construction.
 */
package com.galtavo.transaient;

import android.app.Application;

public final class AppHolder {
    public final Application app;

    public AppHolder(Application app) {
        this.app = app;
    }
}
