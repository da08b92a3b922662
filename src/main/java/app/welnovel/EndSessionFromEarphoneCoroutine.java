package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * 结束通话会话协程
 */
public final class EndSessionFromEarphoneCoroutine extends jg.h_2 implements qg.n_2 {

    public final WelnoVelActivity activity;

    public EndSessionFromEarphoneCoroutine(WelnoVelActivity activity, Continuation continuation) {
        // Arity 2: invoke receives a scope and a continuation; the scope is only cast, never
        // stored.
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new EndSessionFromEarphoneCoroutine(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        // Wrong argument types fail here with ClassCastException before the session is touched.
        return ((EndSessionFromEarphoneCoroutine) create((fj.a0_2) coroutineScope, (Continuation) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;

        mb.e_2.c0(obj);

        activity.endWelnoVelSession();

        return cg.v_2.a;
    }
}
