/*
 * Holds the resume state for the activity's awaitEarphoneCommandReadyForEntry suspend call; when
 * resumed, it stores the result and calls that method again with itself, so the method continues
 * from its saved label.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class EarphoneReadyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AudioVideoTranslationActivity activity;
    /**
     * Slot the suspending method fills before it suspends and reads back after it resumes.
     */
    public AudioVideoTranslationActivity savedActivity;
    public int label;
    public Object result;

    public EarphoneReadyContinuation(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.activity.awaitEarphoneCommandReadyForEntry(this);
    }
}
