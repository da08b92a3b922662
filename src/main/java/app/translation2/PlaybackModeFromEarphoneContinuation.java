/*
 * Keeps the suspended state of syncAvTranslationPlaybackModeFromEarphone; on resume it stores the
 * result and re-enters that method with itself.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class PlaybackModeFromEarphoneContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AudioVideoTranslationActivity activity;
    public AudioVideoTranslationActivity savedActivity;
    public int label;
    public Object result;

    public PlaybackModeFromEarphoneContinuation(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // The first argument is always false on re-entry, whatever the first call passed.
        return this.activity.syncAvTranslationPlaybackModeFromEarphone(false, this);
    }
}
