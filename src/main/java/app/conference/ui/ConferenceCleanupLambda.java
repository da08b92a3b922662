/*
 * Suspend lambda body that dismisses the invite on the service it holds. invoke calls create to
 * build a fresh instance bound to the new continuation, then runs invokeSuspend with Unit. That
 * step passes the incoming result to throwOnFailure, calls dismissInvite and returns Unit without
 * suspending.
 */
package app.conference.ui;

import app.beauty.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import com.galtavo.transaient.ui.trtc.ConferenceInviteService;

public final class ConferenceCleanupLambda extends SuspendLambda implements Function2<Object, Object, Object>  {

    public final ConferenceInviteService service;

    public ConferenceCleanupLambda(ConferenceInviteService service, Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke takes.
        super(2, completion);

        this.service = service;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; only the service carries over to the new instance.
        return new ConferenceCleanupLambda(this.service, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ConferenceCleanupLambda)this.create(((CoroutineScope)scope), ((Continuation)completion))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        this.service.dismissInvite();
        return Unit.INSTANCE;
    }
}
