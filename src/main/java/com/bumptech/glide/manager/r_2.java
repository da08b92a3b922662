package com.bumptech.glide.manager;

import java.nio.channels.Selector;
import java.util.List;

/**
 * The application element of a parsed manifest (com.bumptech.glide.c.w): its class name in c_3,
 * requestLegacyExternalStorage in b and its meta-data entries in d (null until the first one).
 * As an NIO reactor's selector wrapper it holds the reactor's selector, which k() wakes.
 */
public final class r_2 {
    public boolean b;
    public String c_3;
    public List d;
    public Selector selector;

    public r_2(int kind) {
    }

    /** Wakes the reactor's selector once, so that a select under way returns (app.audio2.UiTask case 7). */
    public void k() {
        selector.wakeup();
    }
}
