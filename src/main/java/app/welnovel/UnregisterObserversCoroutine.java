/*
 * Suspend block that unregisters the bound activity's session observers by calling
 * unregisterWelnoVelSessionObservers once, after throwOnFailure has checked the resume value.
 * invoke casts its arguments to a CoroutineScope and a Continuation, makes a fresh copy through
 * create and runs it with Unit.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * 取消注册会话观察者协程
 */
public final class UnregisterObserversCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final WelnoVelActivity activity;

    public UnregisterObserversCoroutine(WelnoVelActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new UnregisterObserversCoroutine(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((UnregisterObserversCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // If this throws, the unregister call below is skipped and the observers stay registered.
        app.beauty.ResultKt.throwOnFailure(obj);

        activity.unregisterWelnoVelSessionObservers();

        return kotlin.Unit.INSTANCE;
    }
}
