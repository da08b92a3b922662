package com.zenderex.gamma.callback;

/**
 * A state page that a feature adds to the load layouts of the whole app (see InitHelper).
 */
public abstract class StateCallback extends Callback {
}
