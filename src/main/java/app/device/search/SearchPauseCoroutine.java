/*
 * Suspend lambda that puts the search fragment back into its searching state. It does nothing else
 * and never suspends, so it completes as soon as invoke runs it. create copies the captured
 * fragment for each new continuation.
 */
package app.device.search;

import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class SearchPauseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SearchFragment fragment;

    public SearchPauseCoroutine(SearchFragment searchFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchPauseCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchPauseCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // This runs on whatever dispatcher the launching scope uses.
        this.fragment.showSearchingState();
        return Unit.INSTANCE;
    }
}
