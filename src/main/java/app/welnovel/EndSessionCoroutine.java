package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * 结束通话会话协程
 */
public final class EndSessionCoroutine extends jg.h_2 implements qg.k_2 {

    public final WelnoVelActivity activity;

    public EndSessionCoroutine(WelnoVelActivity activity, Continuation continuation) {
        // Arity 1: invoke takes only the continuation, unlike the end-session variants that also
        // receive a scope.
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public Continuation create(Continuation continuation) {
        return new EndSessionCoroutine(this.activity, continuation);
    }

    @Override
    public Object invoke(Object obj) {
        return ((EndSessionCoroutine) create((Continuation) obj)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        // Ends the session in one step and returns without suspending.
        activity.endWelnoVelSession();
        return cg.v_2.a;
    }
}
