/*
 * Coroutine body that, once started, calls LifecycleScopes.refreshOfflineContent for the captured
 * offline content fragment and finishes without suspending. create binds a copy of the fragment
 * reference to each new continuation. invoke runs that copy straight through and returns Unit
 * rather than a suspension marker.
 */
package app.offline3;

import kotlin.Unit;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment;

import kotlinx.coroutines.CoroutineScope;

import app.beauty.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.lifecycle.LifecycleScopes;

import kotlin.jvm.functions.Function2;

public final class RefreshOfflineContentAction extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final OfflineContentFragment fragment;

    public RefreshOfflineContentAction(OfflineContentFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is only cast in invoke and never stored; each run works on the
        // fragment given at construction.
        return new RefreshOfflineContentAction(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshOfflineContentAction continuation = (RefreshOfflineContentAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resumed result is passed to throwOnFailure before the fragment is refreshed.
        ResultKt.throwOnFailure(obj);
        // The whole effect of this coroutine is this single refresh call on the captured fragment.
        LifecycleScopes.refreshOfflineContent(fragment);
        return Unit.INSTANCE;
    }
}
