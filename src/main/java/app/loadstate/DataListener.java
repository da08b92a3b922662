/*
 * A ViewInitCallback that wraps its ExceptionPage in a new ExtraState on each onInit and reports
 * it with the view to the presenter. Kind 0 goes to onExPageShown and any other kind goes to
 * onExPageRecycled.
 */
package app.loadstate;

import android.content.Context;
import android.view.View;

import app.gamma.load.ViewInitCallback;

public final class DataListener implements ViewInitCallback {
    public final int kind;
    public final ExceptionPage data;
    public final StatePresenter presenter;

    public DataListener(StatePresenter statePresenter, ExceptionPage exceptionPage, int i) {
        this.kind = i;
        this.presenter = statePresenter;
        this.data = exceptionPage;
    }

    @Override
    public final void onInit(Context context, View view) {
        int i = this.kind;
        ExceptionPage exceptionPage = this.data;
        StatePresenter statePresenter = this.presenter;
        switch (i) {
            case 0:
                // Both branches reject a null context or view before the presenter is called,
                // although context itself is not used.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                // A fresh ExtraState is built on every call. Its constructor throws on a null
                // page, so a null data fails here rather than when the listener is constructed.
                statePresenter.onExPageShown(new ExtraState(exceptionPage), view);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                statePresenter.onExPageRecycled(new ExtraState(exceptionPage), view);
                return;
        }
    }
}
