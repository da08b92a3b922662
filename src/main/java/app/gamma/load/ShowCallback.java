package app.gamma.load;

import android.view.View;

/**
 * Receives the status class being shown and the view it applies to.
 */
public interface ShowCallback {
    void showCallback(Class status, View targetView);
}
