/*
 * Resume state for EarphoneAudioSettings.getCurrentSoundEffect. invokeSuspend stores the incoming
 * result, sets the top bit of label, the mark Kotlin coroutines use for a resumed call, and passes
 * this object back to getCurrentSoundEffect.
 */
package headset.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CurrentSoundEffectContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final EarphoneAudioSettings repository;

    public CurrentSoundEffectContinuation(EarphoneAudioSettings repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getCurrentSoundEffect(this);
    }
}
