/*
 * Resumes syncRemoteWelnoVelOutputFromEarphone on owner. Each resume records the value in result
 * and ORs Integer.MIN_VALUE into state so the top bit is set. It then calls the method again with
 * false and this continuation, passing its return value straight back.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * 远端输出同步协程 Continuation
 */
public final class RemoteOutputSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final WelnoVelActivity owner;
    public WelnoVelActivity activity;

    public RemoteOutputSyncContinuation(WelnoVelActivity activity, Continuation continuation) {
        super(continuation);
        this.owner = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.syncRemoteWelnoVelOutputFromEarphone(false, this);
    }
}
