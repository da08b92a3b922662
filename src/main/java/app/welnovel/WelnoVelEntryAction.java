/*
 * View-init callback that forwards the context and view it receives straight to
 * WelnoVelActivity.onEntryViewInit.
 */
package app.welnovel;

import android.content.Context;
import android.view.View;

import app.gamma.load.ViewInitCallback;
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

public final class WelnoVelEntryAction implements ViewInitCallback {
    @Override
    public final void onInit(Context context, View view) {
        WelnoVelActivity.onEntryViewInit(context, view);
    }
}
