/*
 * Two-argument suspend block that ends the bound activity's call session. invoke casts its
 * arguments to a CoroutineScope and a Continuation, and create makes a copy holding the same
 * activity. invokeSuspend on that copy checks the incoming value with throwOnFailure and then
 * calls endWelnoVelSession.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * 结束通话会话协程
 */
public final class EndSessionFromRemoteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final WelnoVelActivity activity;

    public EndSessionFromRemoteCoroutine(WelnoVelActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new EndSessionFromRemoteCoroutine(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        // The first argument must be a CoroutineScope, or the cast throws before any work runs.
        return ((EndSessionFromRemoteCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        app.beauty.ResultKt.throwOnFailure(result);

        activity.endWelnoVelSession();

        return kotlin.Unit.INSTANCE;
    }
}
