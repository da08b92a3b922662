/*
 * State page that builds an EmptyLayout in code, reports layout id 0 and marks itself an overlay;
 * onViewReady adds nothing once the view exists.
 */
package app.ui.click;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ui.page.view.EmptyLayout;

import app.ui.item.ItemView;

public final class EmptyLayoutState extends ItemView {
    @Override
    public final View createView(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        return new EmptyLayout(context, null);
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
