/*
 * Resumption state for the suspending fetchSupportedEffects call. invokeSuspend stores the resumed
 * result and flags the label, then re-enters SoundEffectActivity.fetchSupportedEffects with false
 * and itself. Execution then carries on from the saved label.
 */
package app.soundeffect;

import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SoundEffectLoadContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SoundEffectActivity activity;

    public SoundEffectLoadContinuation(SoundEffectActivity activity, Continuation $completion) {
        super($completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Marks the continuation as resumed from a suspension point
        this.label |= Integer.MIN_VALUE;
        return SoundEffectActivity.fetchSupportedEffects(this.activity, false, this);
    }
}
