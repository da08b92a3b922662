/*
 * Pairs a DialogResultListener with an int index as a ChannelListener, both fixed at construction,
 * adding no methods.
 */
package com.galtavo.transaient;

import audio.ChannelListener;
import app.permission.DialogResultListener;

public final class ChannelBinding implements ChannelListener {
    public final int index;
    public final DialogResultListener source;

    public ChannelBinding(DialogResultListener dialogResultListener, int i) {
        this.index = i;
        this.source = dialogResultListener;
    }
}
