/*
 * Continuation for the owner activity's executeAvNoteSaveEvent suspend method, with fields for an
 * activity, a save event and a cancellable continuation alongside result and label.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class ExecuteAvNoteSaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AudioVideoTranslationActivity activity;
    public AvNoteSaveEvent event;
    public kotlinx.coroutines.CancellableContinuation deferred;
    public Object result;
    public int label;
    public final AudioVideoTranslationActivity owner;

    public ExecuteAvNoteSaveContinuation(final AudioVideoTranslationActivity owner, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // After marking label's top bit, re-enters executeAvNoteSaveEvent with a null event and
        // this object, and returns its result unchanged.
        return this.owner.executeAvNoteSaveEvent(null, this);
    }
}
