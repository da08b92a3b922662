/*
 * A ViewInitCallback that passes the view it receives in onInit, together with the stored
 * ErrorPageState, to the presenter's bindErrorView. ErrorRetryTask creates it with kind 1 for the
 * no-network layout and kind 0 for the error layout, and both kinds run the same binding.
 */
package app.loadstate;

import android.content.Context;
import android.view.View;

import app.gamma.load.ViewInitCallback;

public final class ClickListenerAdapter implements ViewInitCallback {
    /**
     * Selects the onInit branch; 0 takes the first case and any other value takes the default.
     */
    public final int kind;
    public final ErrorPageState errorPageState;
    public final StatePresenter presenter;

    public ClickListenerAdapter(StatePresenter statePresenter, ErrorPageState errorPageState, int kind) {
        this.kind = kind;
        this.presenter = statePresenter;
        this.errorPageState = errorPageState;
    }

    @Override
    public final void onInit(Context context, View view) {
        ErrorPageState errorPageState = this.errorPageState;
        StatePresenter statePresenter = this.presenter;
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statePresenter, "this$0");
                // checkNotNull throws on a null view, so bindErrorView never receives null;
                // context is neither checked nor used.
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                statePresenter.bindErrorView(errorPageState, view);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statePresenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                statePresenter.bindErrorView(errorPageState, view);
                return;
        }
    }
}
