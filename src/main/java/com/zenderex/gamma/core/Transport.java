package com.zenderex.gamma.core;

import android.content.Context;
import android.view.View;

/**
 * Hands a state page's view to the caller once it is shown.
 */
public interface Transport {
    void order(Context context, View view);
}
