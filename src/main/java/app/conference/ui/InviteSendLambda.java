/*
 * Suspend lambda body that displays the invite notification for the stored room. invoke makes a
 * new instance tied to the passed continuation via create and calls invokeSuspend with Unit. That
 * method sends the result through throwOnFailure, then calls the static showInviteNotification
 * with the service and roomId, returning Unit with no suspension point.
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

public final class InviteSendLambda extends SuspendLambda implements Function2<Object, Object, Object>  {

    public final ConferenceInviteService service;

    public final String roomId;

    public InviteSendLambda(ConferenceInviteService service, String roomId, Continuation completion) {
        // The arity of 2 covers invoke's scope and continuation parameters.
        super(2, completion);

        this.roomId = roomId;
        this.service = service;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores value and copies service and roomId into the new instance.
        return new InviteSendLambda(this.service, this.roomId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InviteSendLambda)this.create(((CoroutineScope)scope), ((Continuation)completion))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ConferenceInviteService.showInviteNotification(this.service, this.roomId);
        return Unit.INSTANCE;
    }
}
