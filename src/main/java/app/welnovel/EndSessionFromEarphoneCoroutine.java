/*
 * Two-argument suspend block whose body ends the call session on the bound activity. It calls
 * endWelnoVelSession after throwOnFailure has checked the resume value. invoke casts its first
 * argument to a CoroutineScope and its second to a Continuation, builds a fresh copy through
 * create, and runs that copy with Unit.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * 结束通话会话协程
 */
public final class EndSessionFromEarphoneCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final WelnoVelActivity activity;

    public EndSessionFromEarphoneCoroutine(WelnoVelActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    /**
     * The first argument, the scope, is not stored; only the activity carries over into the copy.
     */
    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new EndSessionFromEarphoneCoroutine(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((EndSessionFromEarphoneCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        app.beauty.ResultKt.throwOnFailure(obj);

        activity.endWelnoVelSession();

        return kotlin.Unit.INSTANCE;
    }
}
