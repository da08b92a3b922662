/*
 * Resumes WelnoVelActivity's ensureBackendLongConnection after a suspension. invokeSuspend stores
 * the value it is handed in result, sets the top bit of label, and calls back into the activity
 * through its static accessor, passing this object as the continuation. A suspension marker goes
 * back to the caller unchanged, and a finished value is wrapped in ResultWrapper.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;
import results.ResultWrapper;

/**
 * Continuation state for WelnoVelActivity's ensureBackendLongConnection; label and result
 * are kept between resumes.
 */
public final class EnsureBackendConnectionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final WelnoVelActivity activity;
    public int label;
    public Object result;

    public EnsureBackendConnectionContinuation(WelnoVelActivity welnoVelActivity, Continuation continuation) {
        super(continuation);
        this.activity = welnoVelActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting Integer.MIN_VALUE keeps the low bits of label intact, so the resumed call can
        // still read which step it stopped at.
        this.label |= Integer.MIN_VALUE;
        Object access$ensureBackendLongConnection = WelnoVelActivity._access$ensureBackendLongConnection_IoAF18A(this.activity, this);
        // COROUTINE_SUSPENDED must be returned unwrapped so the caller sees the suspension; only a
        // real result gets a ResultWrapper.
        if (access$ensureBackendLongConnection == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return access$ensureBackendLongConnection;
        }
        return new ResultWrapper(access$ensureBackendLongConnection);
    }
}
