/*
 * Coroutine body that starts the rights view's lifecycle job. It runs straight through without
 * suspending.
 */
package app.space.coroutine;

import com.galtavo.transaient.ui.main.my.view.UserRightsAndInterestsView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RightsRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserRightsAndInterestsView rightsView;

    public RightsRefreshCoroutine(UserRightsAndInterestsView rightsView, Continuation continuation) {
        super(2, continuation);
        this.rightsView = rightsView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance holding the same rights view.
        return new RightsRefreshCoroutine(rightsView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((RightsRefreshCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure, so the job is started only on a successful resume.
        ResultKt.throwOnFailure(result);
        rightsView.startLifecycleJob();
        return Unit.INSTANCE;
    }
}
