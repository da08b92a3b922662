/*
 * Overlay item page whose whole view is a TorneRexCallbackView built in code, so it declares
 * layout id 0 and does nothing in its init and view-ready callbacks.
 */
package tornerex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ui.item.ItemView;

import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView;

import io.reactivex.disposables.CoreUtils;

public final class TorneRexPage extends ItemView {

    @Override
    public final void onInitView(View view, Bundle bundle) {
    }

    @Override
    public final View createView(Context context) {
        CoreUtils.checkParameterNotNull(context, "context");
        // The attribute set is null because the view is not inflated from XML.
        return new TorneRexCallbackView(context, null);
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    public final boolean isOverlay() {
        return true;
    }

    @Override
    public final void onViewReady(Context context, View view) {
    }
}
