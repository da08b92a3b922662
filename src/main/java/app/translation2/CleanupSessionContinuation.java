/*
 * Continuation object for the activity's suspend method cleanupSessionAndAwait, holding its resume
 * result, its label and three saved slots.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class CleanupSessionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object savedReceiver;
    public Object savedArgument;
    public nj.a_2 mutex;
    public Object result;
    public int label;
    public final AudioVideoTranslationActivity activity;

    public CleanupSessionContinuation(final AudioVideoTranslationActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters cleanupSessionAndAwait with a null first
        // argument and this object, returning whatever that call returns.
        this.label |= Integer.MIN_VALUE;
        return this.activity.cleanupSessionAndAwait(null, this);
    }
}
