/*
 * Loading state page that builds a LoadingLayout in code, reports layout id 0 and returns false
 * from isOverlay. attach only checks that the view is non-null and wires nothing.
 */
package app.ui.click;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ui.page.view.LoadingLayout;

import app.ui.item.ItemView;

public final class LoadingLayoutState extends ItemView {
    @Override
    public final void attach(Context context, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public final View createView(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        return new LoadingLayout(context, null);
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    public final boolean isOverlay() {
        return false;
    }
}
