package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * Suspend block bound to one activity. create reuses that activity for every fresh instance it
 * builds.
 */
public final class FlushAutoSaveTipLambda extends jg.h_2 implements qg.n_2 {
    public final WelnoVelActivity activity;

    public FlushAutoSaveTipLambda(WelnoVelActivity welnoVelActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = welnoVelActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlushAutoSaveTipLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FlushAutoSaveTipLambda) create(scope, (Continuation) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        mb.e_2.c0(obj);
        // This block makes no lifecycle check before flushing the pending tip.
        this.activity.flushPendingAutoSaveSuccessTip();
        return cg.v_2.a;
    }
}
