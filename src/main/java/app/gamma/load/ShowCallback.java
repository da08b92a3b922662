/*
 * Interface for a callback that gets the state class being shown and the target view.
 */
package app.gamma.load;

import android.view.View;

import com.zenderex.gamma.core.IShowCallback;

public interface ShowCallback extends IShowCallback {
    @Override
    void showCallback(Class status, View targetView);
}
