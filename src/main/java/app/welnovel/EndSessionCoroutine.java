/*
 * Single-argument suspend block that ends the call session on its bound activity. invoke builds a
 * fresh copy through create and runs it with Unit. The body checks the resume value with
 * throwOnFailure and then calls endWelnoVelSession once.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * 结束通话会话协程
 */
public final class EndSessionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {

    public final WelnoVelActivity activity;

    public EndSessionCoroutine(WelnoVelActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    /**
     * Each copy reuses the same activity and only swaps in the new continuation, so every run gets
     * its own continuation.
     */
    @Override
    public Continuation create(Continuation continuation) {
        return new EndSessionCoroutine(this.activity, continuation);
    }

    @Override
    public Object invoke(Object obj) {
        return ((EndSessionCoroutine) create((Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        activity.endWelnoVelSession();
        return kotlin.Unit.INSTANCE;
    }
}
