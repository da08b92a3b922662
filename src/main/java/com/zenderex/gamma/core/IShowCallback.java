package com.zenderex.gamma.core;

import android.view.View;

import com.zenderex.gamma.callback.Callback;

/**
 * Told each time a load layout shows a state page.
 */
public interface IShowCallback {
    void showCallback(Class<? extends Callback> c, View view);
}
