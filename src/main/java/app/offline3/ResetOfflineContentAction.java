/*
 * Coroutine body that, once started, calls LifecycleScopes.resetOfflineContent on the captured
 * offline content fragment and returns Unit at once. create copies the fragment reference into an
 * instance bound to the new continuation. invoke then runs that instance synchronously.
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

public final class ResetOfflineContentAction extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final OfflineContentFragment fragment;

    public ResetOfflineContentAction(OfflineContentFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new instance shares the same fragment reference; the scope passed in is ignored
        // here.
        return new ResetOfflineContentAction(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetOfflineContentAction continuation = (ResetOfflineContentAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resumed result is checked by throwOnFailure before the reset is done.
        ResultKt.throwOnFailure(obj);
        // This reset call is the only work done, and it runs in the same pass as the failure
        // check.
        LifecycleScopes.resetOfflineContent(fragment);
        return Unit.INSTANCE;
    }
}
