/*
 * Holds what syncSetAvTranslationPlaybackModeByCacheAndReconcileUi keeps across a suspension and
 * re-enters that method with this object on resume.
 */
package app.translation2;

import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class PlaybackModeSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AudioVideoTranslationActivity activity;
    public AudioVideoTranslationActivity savedActivity;
    /**
     * Two broadcast-source slots the method fills before suspending and reads back afterwards;
     * only that method gives them their roles.
     */
    public AudioVideoTranslationBroadcastSource firstSource;
    public AudioVideoTranslationBroadcastSource secondSource;
    public int label;
    public Object result;

    public PlaybackModeSyncContinuation(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.activity.syncSetAvTranslationPlaybackModeByCacheAndReconcileUi(this);
    }
}
