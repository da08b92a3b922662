/*
 * Callback that gets the context and view, for example from GammaLoader.showState.
 */
package app.gamma.load;

import android.content.Context;
import android.view.View;

public interface ViewInitCallback {
    void onInit(Context context, View view);
}
