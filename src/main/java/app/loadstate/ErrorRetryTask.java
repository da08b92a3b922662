/*
 * Shows an error layout through the presenter's GammaLoader and then reports the error to the
 * presenter's state callback. Kind 0 picks NoNetworkLayoutState and attaches a
 * ClickListenerAdapter of kind 1, while any other kind picks ErrorLayoutState with an adapter of
 * kind 0. In either case the layout class goes first to showDefaultState and then to showState.
 * The adapter later hands the view it receives, with the same ErrorPageState, to bindErrorView.
 */
package app.loadstate;

import app.ui.click.ErrorLayoutState;
import app.ui.click.NoNetworkLayoutState;
import app.gamma.load.GammaLoader;
import kotlin.jvm.functions.Function1;

public final class ErrorRetryTask implements Runnable {
    /**
     * 0 selects the no-network layout and any other value selects the generic error layout.
     */
    public final int kind;
    public final ErrorPageState errorPageState;
    public final StatePresenter presenter;

    @Override
    public final void run() {
        ErrorPageState errorPageState = this.errorPageState;
        StatePresenter statePresenter = this.presenter;
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statePresenter, "this$0");
                // loadSir is read afresh and null-checked before each loader call. With no loader
                // both layout calls are skipped, but the callback step still runs.
                GammaLoader gammaLoader = statePresenter.loadSir;
                if (gammaLoader != null) {
                    gammaLoader.showDefaultState(NoNetworkLayoutState.class);
                }
                GammaLoader gammaLoader2 = statePresenter.loadSir;
                if (gammaLoader2 != null) {
                    gammaLoader2.showState(NoNetworkLayoutState.class, new ClickListenerAdapter(statePresenter, errorPageState, 1));
                }
                // After the layout calls, a new ErrorState wrapping the same ErrorPageState goes
                // to stateCallback; with no callback set, nothing is reported.
                Function1 function1 = statePresenter.stateCallback;
                if (function1 != null) {
                    function1.invoke(new ErrorState(errorPageState));
                    return;
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statePresenter, "this$0");
                GammaLoader gammaLoader3 = statePresenter.loadSir;
                if (gammaLoader3 != null) {
                    gammaLoader3.showDefaultState(ErrorLayoutState.class);
                }
                GammaLoader gammaLoader4 = statePresenter.loadSir;
                if (gammaLoader4 != null) {
                    gammaLoader4.showState(ErrorLayoutState.class, new ClickListenerAdapter(statePresenter, errorPageState, 0));
                }
                Function1 function12 = statePresenter.stateCallback;
                if (function12 != null) {
                    function12.invoke(new ErrorState(errorPageState));
                    return;
                }
                return;
        }
    }

    public ErrorRetryTask(StatePresenter statePresenter, ErrorPageState errorPageState, int kind) {
        this.kind = kind;
        this.presenter = statePresenter;
        this.errorPageState = errorPageState;
    }
}
