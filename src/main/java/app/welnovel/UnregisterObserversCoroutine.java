package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * 取消注册会话观察者协程
 */
public final class UnregisterObserversCoroutine extends jg.h_2 implements qg.n_2 {

    public final WelnoVelActivity activity;

    public UnregisterObserversCoroutine(WelnoVelActivity activity, Continuation continuation) {
        // Arity 2 like the end-session coroutines; the scope argument is cast in invoke but never
        // kept.
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new UnregisterObserversCoroutine(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((UnregisterObserversCoroutine) create((fj.a0_2) coroutineScope, (Continuation) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;

        mb.e_2.c0(obj);

        // Runs the unregister in one step and returns without suspending.
        activity.unregisterWelnoVelSessionObservers();

        return cg.v_2.a;
    }
}
