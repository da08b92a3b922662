/*
 * Suspend lambda that runs once a search has finished and asks the fragment to refresh its search
 * views, passing the "handleSearchFinished" tag. It completes in one step without suspending and
 * returns Unit.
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

public final class SearchFinishedCoroutine2 extends SuspendLambda
    implements Function2<Object, Object, Object> {

    public final SearchFragment fragment;

    public SearchFinishedCoroutine2(SearchFragment searchFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    /**
     * Returns a new instance bound to the given completion and keeps the same fragment.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SearchFinishedCoroutine2(this.fragment, continuation);
    }

    /**
     * Runs the new instance's body directly and returns Unit, because nothing in the body
     * suspends.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        SearchFinishedCoroutine2 searchFinishedCoroutine = (SearchFinishedCoroutine2) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        searchFinishedCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, it is thrown here and the views are not
        // updated.
        ResultKt.throwOnFailure(result);
        this.fragment.updateSearchViews("handleSearchFinished");
        return Unit.INSTANCE;
    }
}
