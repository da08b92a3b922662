/*
 * A ViewInitCallback whose behavior is fixed by the constructor that built it: the
 * (EmptyPageState, presenter) form gives kind 0 and the (presenter, LoadingPageState) form gives
 * kind 1. Kind 0 copies an EmptyState's title onto the view where possible and then calls
 * onEmptyPageShown. Any other kind only passes the view to onViewAttached.
 */
package app.loadstate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galtavo.transaient.ui.page.view.EmptyLayout;

import app.gamma.load.ViewInitCallback;

public final class TitleListener implements ViewInitCallback {
    public final int kind;
    public final StatePresenter presenter;
    /**
     * Holds either kind of page state, so onInit casts it back according to kind.
     */
    public final Object state;

    public TitleListener(StatePresenter statePresenter, LoadingPageState loadingPageState) {
        this.kind = 1;
        this.presenter = statePresenter;
        this.state = loadingPageState;
    }

    public TitleListener(EmptyPageState emptyPageState, StatePresenter statePresenter) {
        this.kind = 0;
        this.state = emptyPageState;
        this.presenter = statePresenter;
    }

    @Override
    public final void onInit(Context context, View view) {
        int i = this.kind;
        StatePresenter statePresenter = this.presenter;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                EmptyPageState emptyPageState = (EmptyPageState) this.state;
                // The cast to EmptyState means that any other EmptyPageState subtype throws
                // ClassCastException here.
                EmptyState emptyState = (EmptyState) emptyPageState;
                // With an empty or null title, or a view that is not an EmptyLayout, the layout's
                // title is left as it is. onEmptyPageShown still runs in every case.
                if (!TextUtils.isEmpty(emptyState.title)) {
                    EmptyLayout emptyLayout = null;
                    if (view instanceof EmptyLayout) {
                        emptyLayout = (EmptyLayout) view;
                    }
                    if (emptyLayout != null) {
                        String str = emptyState.title;
                        if (str == null) {
                            str = "";
                        }
                        emptyLayout.setTitle(str);
                    }
                }
                statePresenter.onEmptyPageShown(emptyPageState, view);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                // This branch passes only the view; the stored state is not read here.
                statePresenter.onViewAttached(view);
                return;
        }
    }
}
