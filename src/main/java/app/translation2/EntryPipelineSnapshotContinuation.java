/*
 * Carries the suspended state of applyBfExtN1AfterEntryPipelineSnapshotOnce on an
 * AudioVideoTranslationActivity; each resume records the result and calls that method again with
 * this object so it carries on where it stopped.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class EntryPipelineSnapshotContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AudioVideoTranslationActivity activity;
    /**
     * A long the method stores here before suspending and reads back after resuming.
     */
    public long savedTime;
    public AudioVideoTranslationActivity savedActivity;
    public int label;
    public Object result;

    public EntryPipelineSnapshotContinuation(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.activity.applyBfExtN1AfterEntryPipelineSnapshotOnce(this);
    }
}
