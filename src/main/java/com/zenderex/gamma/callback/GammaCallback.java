package com.zenderex.gamma.callback;

/**
 * A state page that one screen registers on its own load layout.
 */
public abstract class GammaCallback extends Callback {
}
