/*
 * Suspend lambda that takes the fragment back to its searching state. It first closes any loading
 * dialog, such as those shown by the pairing lambdas, and then shows the searching state, all in
 * one non-suspending step.
 */
package app.device.search;

import app.beauty.ResultKt;

import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SearchRefreshCoroutine extends SuspendLambda
    implements Function2<Object, Object, Object> {

    public final SearchFragment fragment;

    public SearchRefreshCoroutine(SearchFragment searchFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    /**
     * Every launch gets its own instance, which shares only the captured fragment.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SearchRefreshCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SearchRefreshCoroutine searchRefreshCoroutine = (SearchRefreshCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        searchRefreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * A failed Result stops the body before any UI change.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SearchFragment searchFragment = this.fragment;
        // The dialog is dismissed first so the searching state is not left covered by a loading
        // dialog.
        searchFragment.dismissLoadingDialog();
        searchFragment.showSearchingState();
        return Unit.INSTANCE;
    }
}
