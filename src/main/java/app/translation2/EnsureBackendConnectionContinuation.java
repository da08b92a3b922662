/*
 * Continuation for the activity's backend long-connection suspend method, reached through its
 * static accessor.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class EnsureBackendConnectionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final AudioVideoTranslationActivity activity;

    public EnsureBackendConnectionContinuation(final AudioVideoTranslationActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters the method with this object after label's top bit is set. A
        // COROUTINE_SUSPENDED marker is returned unchanged; any other value is wrapped in a new
        // cg.n_2 before being returned.
        final Object connectionResult = AudioVideoTranslationActivity._access$ensureBackendLongConnection_IoAF18A(this.activity, this);
        return (connectionResult == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) ? connectionResult : new cg.n_2(connectionResult);
    }
}
