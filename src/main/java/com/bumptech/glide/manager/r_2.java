package com.bumptech.glide.manager;

import java.nio.channels.Selector;
import java.util.List;

/**
 * The application element of a parsed manifest (com.bumptech.glide.c.w): its class name,
 * requestLegacyExternalStorage and its meta-data entries (null until the first one).
 * As an NIO reactor's selector wrapper it holds the reactor's selector, which wakeup() wakes.
 */
public final class r_2 {
    public boolean requestLegacyExternalStorage;
    public String className;
    public List metaData;
    public Selector selector;

    public r_2(int kind) {
    }

    /** Wakes the reactor's selector once, so that a select under way returns (app.audio2.UiTask case 7). */
    public void wakeup() {
        selector.wakeup();
    }
}
